/*
 * Pushes the app configuration to wearables as an urgent data item and decides when that push is
 * needed. sendConfig stores the config bytes plus a timestamp, ConfigSyncCallback records the
 * version code on success, and needsConfigSync compares that stored code with the current one.
 * Other methods hand a channel's input stream to ConfigSendToNodeCallback and ask for reachable
 * nodes with the wear_device capability.
 */
package de.talnolor.wear;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.app.AppConfig;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.utils.AppVersion;

public class WearUtils {

    public static boolean configSent;

    public static void sendConfig(@NonNull Context context, @Nullable ResultCallback<DataItem> callback) {

        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/config/update");

        DataMap dataMap = dataMapRequest.getDataMap();
        byte[] appConfigBytes = AppConfig.getInstance().getBytes();

        dataMap.putByteArray("configbytes", appConfigBytes);
        // The timestamp makes each upload differ from the last one even when the config bytes have
        // not changed.
        dataMap.putLong("system", System.currentTimeMillis());

        dataMapRequest.setUrgent();

        WearClient.getInstance(context).putDataItem(dataMapRequest, new ConfigSyncCallback(callback));
    }

    public static boolean needsConfigSync(@NonNull Context context) {

        // Dev builds always resync, whatever version is stored.
        if (AppVersion.isDevBuild()) return true;

        KeyValueStore store = StorageProvider.getStore("WearUtils");
        boolean isStored = store.contains("lastsyncversion");
        // With no stored version, this default of true forces a first sync. Example: a stored 41
        // with a current code of 42 gives true, and both at 42 gives false.
        boolean isVersionChanged = true;

        if (isStored) {
            isVersionChanged = Integer.parseInt(store.get("lastsyncversion")) != AppVersion.getCode();
        }

        return isVersionChanged;

    }

    public static void sendConfigToNode(@NonNull Context context, ChannelClient.Channel channel) {

        WearClient client = WearClient.getInstance(context);
        // getAssetStream reports code 3 for a null channel before any stream is requested.
        client.getAssetStream(channel, new ConfigSendToNodeCallback(context, client, channel));
    }


    public static void fetchWearDevices(@NonNull Context context, @Nullable WearDeviceListener listener) {

        WearClient.getInstance(context).getCapability("wear_device", new WearDeviceFetchCallback(listener));
    }
}
