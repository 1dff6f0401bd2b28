package com.dorbevex.android.internal.fcm;

import android.support.annotation.NonNull;

import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.google.android.gms.tasks.c;
import com.google.android.gms.tasks.h;
import com.google.firebase.iid.b;

/**
 * Both branches call registerFcmIntent, so the helper is always notified. It gets null when the
 * first branch is not taken.
 */
class TokenRetrievalCallback implements c<b> {

    final TokenManager tokenManager;
    final RequestServiceHelper requestTokenHelper;

    TokenRetrievalCallback(TokenManager tokenManager, RequestServiceHelper requestTokenHelper) {
        this.tokenManager = tokenManager;
        this.requestTokenHelper = requestTokenHelper;
    }

    @Override
    public void onComplete(@NonNull h<b> task) {
        if (task.b()) {
            String refreshToken = task.d().a();
            requestTokenHelper.registerFcmIntent(refreshToken);
            tokenManager.logger.d("Automatic retrieve notification token with success : " + refreshToken);
        } else {
            tokenManager.logger.d("Automatic retrieve notification token with failure.");
            requestTokenHelper.registerFcmIntent(null);
        }
    }
}
