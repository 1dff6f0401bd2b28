/*
 * Passes the number of data items removed by deleteDataItems to the callback; a prefix delete can
 * remove zero or many items.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;

class UriSuccessListener implements OnSuccessListener<Integer> {
    final WearClient client;
    final ResultCallback callback;

    UriSuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer integer) {
        if (callback != null) callback.onResult(integer);
    }
}
