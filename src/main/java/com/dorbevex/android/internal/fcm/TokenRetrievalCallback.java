/*
 * Receives the result of the token fetch that TokenManager.retrieveCurrentToken starts on its
 * executor. It forwards the token to RequestServiceHelper.registerFcmIntent, or passes null when
 * the fetch failed, and writes a debug message either way.
 */
package com.dorbevex.android.internal.fcm;

import android.support.annotation.NonNull;

import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

class TokenRetrievalCallback implements OnCompleteListener<InstanceIdResult> {

    final TokenManager tokenManager;
    final RequestServiceHelper requestTokenHelper;

    TokenRetrievalCallback(TokenManager tokenManager, RequestServiceHelper requestTokenHelper) {
        this.tokenManager = tokenManager;
        this.requestTokenHelper = requestTokenHelper;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful is true.
            String refreshToken = task.getResult().getToken();
            requestTokenHelper.registerFcmIntent(refreshToken);
            tokenManager.logger.d("Automatic retrieve notification token with success : " + refreshToken);
        } else {
            tokenManager.logger.d("Automatic retrieve notification token with failure.");
            requestTokenHelper.registerFcmIntent(null);
        }
    }
}
