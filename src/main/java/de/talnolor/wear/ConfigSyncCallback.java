/*
 * Wraps a caller's callback for the config upload. On success it records the current version code,
 * which needsConfigSync later compares against, and then forwards the item.
 */
package de.talnolor.wear;

import android.util.Log;

import com.google.android.gms.wearable.DataItem;

import de.talnolor.storage.StorageProvider;
import de.talnolor.utils.AppVersion;

final class ConfigSyncCallback implements ResultCallback<DataItem> {
    final ResultCallback callback;

    ConfigSyncCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode) {
        // Errors are logged and passed on to the wrapped callback.
        Log.e("WearUtils", "Error sending config to wear: " + errorCode);
        if (callback != null) callback.onError(errorCode);
    }

    @Override
    public void onResult(DataItem dataItem) {
        // Stored as a string, so needsConfigSync parses it back with Integer.parseInt.
        StorageProvider.getStore("WearUtils").put("lastsyncversion", "" + AppVersion.getCode());
        if (callback != null) callback.onResult(dataItem);
    }
}
