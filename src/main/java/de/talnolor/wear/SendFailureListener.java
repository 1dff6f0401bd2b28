/*
 * Reports a failed sendMessage task to the callback as error code 1, the same code the other task
 * failure listeners use; the exception is dropped.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class SendFailureListener implements OnFailureListener {
    final WearClient client;
    final ResultCallback callback;

    SendFailureListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        if (callback != null) callback.onError(1);
    }
}
