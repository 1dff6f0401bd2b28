/*
 * Forwards the request id that a successful sendMessage task yields to the callback, as used by
 * WearClient.sendMessage; a null callback drops the result.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;

class IntegerSuccessListener implements OnSuccessListener<Integer> {
    final WearClient client;
    final ResultCallback callback;

    IntegerSuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer integer) {
        if (callback != null) {
            callback.onResult(integer);
        }
    }
}
