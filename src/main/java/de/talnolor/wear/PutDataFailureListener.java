/*
 * Reports a failed putDataItem task to the callback as error code 1; when the callback is
 * ConfigSyncCallback, that class logs the code before passing it on.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class PutDataFailureListener implements OnFailureListener {
    final WearClient client;
    final ResultCallback callback;

    PutDataFailureListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        if (callback != null) callback.onError(1);
    }
}
