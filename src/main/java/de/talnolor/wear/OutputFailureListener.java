/*
 * Reports a failed request for a channel's output stream to the callback as error code 1; the
 * exception is dropped and a null callback is skipped.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class OutputFailureListener implements OnFailureListener {

    final WearClient client;
    final ResultCallback callback;

    OutputFailureListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        if (callback != null) callback.onError(1);
    }
}
