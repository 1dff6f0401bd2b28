/*
 * Forwards the stored DataItem from a successful putDataItem to the callback; when that callback
 * is ConfigSyncCallback, this is where the synced version gets recorded.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataItem;

class PutDataSuccessListener implements OnSuccessListener<DataItem> {
    final WearClient client;
    final ResultCallback callback;

    PutDataSuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DataItem dataItem) {
        if (callback != null) {
            callback.onResult(dataItem);
        }
    }
}
