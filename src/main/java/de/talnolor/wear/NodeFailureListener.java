/*
 * Turns a failed getDataItems task in getDataItemByPath into error code 1 on the callback, the
 * same code other task failures use; a null callback skips it.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class NodeFailureListener implements OnFailureListener {
    final WearClient client;
    final ResultCallback callback;

    NodeFailureListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        if (callback != null) callback.onError(1);
    }
}
