package de.talnolor.wear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.app.LocationProvider;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.Location2;
import de.talnolor.data.conversion.ConnectionConverter;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.history.LocationHistory;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.utils.Clock;
import de.talnolor.utils.ConnectionCodec;
import de.talnolor.utils.ItemDrawableFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Synchronisiert Elemente zu verbundenen Wearable-Devices.
 */
public class WearDataSync {

    /**
     * The instance holds the Context passed to init for as long as the process lives. This
     * suppression covers that static reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static WearDataSync instance;

    private Context context;
    /**
     * This array is empty when take-me-there is off, so the home-icon checks never match. When it
     * is filled, index 0 marks the icon of the item that is synced as the home location.
     */
    private String[] takeMeThereIconIds;


    /**
     * Erstellt die Instanz.
     * Muss aufgerufen werden bevor getInstance verfügbar ist.
     * 
     * @param context Context
     */
    public static void init(Context context) {
        // Only the first call creates the instance. Later calls ignore their Context.
        if (instance == null) {
            instance = new WearDataSync(context);
        }
    }

    /**
     * Liefert die Instanz.
     * 
     * Kann null sein wenn init noch nicht aufgerufen wurde.
     * 
     * @return Instanz
     */
    public static WearDataSync getInstance() {
        return instance;
    }


    private WearDataSync(Context context) {
        this.context = context;

        if (MainConfig.getInstance().isTakeMeThereEnabled()) {
            takeMeThereIconIds = context.getResources().getStringArray(R.array.haf_takemethere_icon_ids);
        } else {
            takeMeThereIconIds = new String[0];
        }

    }


    /**
     * Verbindungsinfo an Wearables übertragen.
     * 
     * @param connection Verbindung
     * @param callback Wird nach dem Senden des Elements aufgerufen. Kann null sein.
     */
    public void sendDashboardConnection(@NonNull ConnectionRef connection,
                                        @Nullable ResultCallback<DataItem> callback) {

        // All dashboard writes use this one path, so each put replaces the connection stored
        // before it.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");

        DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putByteArray("dashboard_connection", ConnectionCodec.toBytes(ConnectionConverter.toSerializable(connection)));
        dataMapRequest.setUrgent();
        // A fresh timestamp makes every put differ from the stored item, even when the connection
        // is unchanged.
        dataMap.putLong("system", System.currentTimeMillis());

        WearClient client = WearClient.getInstance(context);
        client.putDataItem(dataMapRequest, callback);
    }

    /**
     * This reads the stored dashboard item. The listener re-sends only when that item holds the
     * same connection id as this connection.
     */
    public void requestDashboardConnection(@NonNull ConnectionRef connection,
                                        @Nullable ResultCallback<DataItem> callback) {
        WearClient client = WearClient.getInstance(context);
        client.getDataItemByPath("/talnolor/dashboard/connection_phone", new DashboardConnectionListener(this, connection, client, callback));
    }

    public void clearDashboardConnection(@Nullable ResultCallback<DataItem> callback) {

        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");

        DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putLong("system", System.currentTimeMillis());
        // Clearing overwrites the item with a null payload instead of deleting the path.
        dataMap.putByteArray("dashboard_connection", (byte[]) null);
        dataMapRequest.setUrgent();

        WearClient.getInstance(context).putDataItem(dataMapRequest, callback);
    }

    /**
     * Sendet einen Wunsch-Ort an Wearables.
     * 
     * @param item Wunsch-Ort
     * @param callback Wird nach dem Senden des Elements aufgerufen. Kann null sein.
     */
    public void sendTakeMeThere(TakeMeThereItem item, @Nullable ResultCallback<DataItem> callback) {

        // An item whose icon id equals the first configured icon id is synced as the home
        // location, not as a take-me-there entry.
        if (takeMeThereIconIds != null
                && takeMeThereIconIds.length > 0
                && item.getIconId() != null
                && item.getIconId().equals(takeMeThereIconIds[0])) {
            sendHomeLocation(item.getLocation(), callback);
            return;
        }

        // The icon is sent as a PNG asset, so the drawable must be a BitmapDrawable. Any other
        // type fails at once.
        Drawable itemDrawable = new ItemDrawableFactory(context).create(item);
        if (!(itemDrawable instanceof BitmapDrawable)) {
            throw new ClassCastException("Expected BitmapDrawable for TakeMeThereItem");
        }

        Bitmap itemIcon = ((BitmapDrawable) itemDrawable).getBitmap();
        Location2 itemLocation = item.getLocation();
        String itemName = item.getName();

        // The path is keyed by the item name, so items with the same name overwrite each other.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/takemethere/" + item.getName());

        DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putLong("system", System.currentTimeMillis());
        dataMap.putString("item_name", itemName);
        dataMap.putInt("item_pos", item.getPosition());


        // Location and icon are optional. When they are null, the item is sent without those keys.
        if (itemLocation != null) {
            dataMap.putString("location_name", itemLocation.getName());
            dataMap.putByteArray("location", itemLocation.getBytes());
        }
        if (itemIcon != null) {
            dataMap.putAsset("item_bitmap", bitmapToAsset(itemIcon));
        }

        dataMapRequest.setUrgent();

        WearClient client = WearClient.getInstance(context);
        client.putDataItem(dataMapRequest, callback);
    }

    /**
     * Löscht einen Wunsch-Ort auf Wearables.
     *
     * @param id            id
     * @param iconId        iconId
     * @param callback      Wird nach dem Senden des Elements aufgerufen. Kann null sein.
     */
    public void sendTakeMeThereById(String id, String iconId, @Nullable ResultCallback<Integer> callback) {

        // This mirrors sendTakeMeThere. For the home icon, the home location item is deleted
        // instead of a path under /talnolor/takemethere.
        if (takeMeThereIconIds != null
                && takeMeThereIconIds.length > 0
                && iconId != null
                && iconId.equals(takeMeThereIconIds[0])) {
            deleteHomeLocation(callback);
            return;
        }

        Uri uri = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/takemethere/" + id)
                .build();

        WearClient client = WearClient.getInstance(context);
        // A literal match removes only this exact path.
        client.deleteDataItems(uri, false, callback);
    }

    /**
     * Löscht alle Wunsch-Orte auf Wearables.
     *
     * @param callback      Wird nach dem Löschen der Elemente aufgerufen. Kann null sein.
     */
    public void deleteTakeMeThere(@Nullable ResultCallback<Integer> callback) {

        Uri uri = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/takemethere")
                .build();

        WearClient client = WearClient.getInstance(context);
        // A prefix match removes every item whose path starts with /talnolor/takemethere.
        client.deleteDataItems(uri, true, callback);
    }

    /**
     * Sendet alle Wunsch-Orte an Wearables.
     * 
     * @param callback Wird nach dem Senden aller Elemente aufgerufen. Kann null sein.
     */
    public void sendAllTakeMeThere(@Nullable ResultCallback<DataItem> callback) {
        // Without a manager nothing is sent. The callback is called once per item, not once at the
        // end.
        TakeMeThereStore manager = TakeMeThereStore.getInstance();
        if (manager != null) {
            for (int i = 0; i < manager.size(); i++) {
                sendTakeMeThere(manager.get(i), callback);
            }
        }
    }

    private Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    /**
     * Sendet einen Verlaufs-Eintrag an Wearables.
     *
     * @param item Verlaufs-Eintrag
     * @param callback Wird nach dem Senden des Elements aufgerufen. Kann null sein.
     */
    public void sendHistoryItem(HistoryElement<Location2> item, @Nullable ResultCallback<DataItem> callback) {

        Location2 itemLocation = item.getValue();
        // The name is both the path key and the display name, so entries with the same location
        // name share one data item.
        String itemName = itemLocation.getName();

        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/history/" + itemName);

        DataMap dataMap = dataMapRequest.getDataMap();
        long now = Clock.getInstance().now();
        dataMap.putLong("system", now);
        dataMap.putString("item_name", itemName);
        // This stores the entry's age in whole seconds. Example: now 1,000,500 ms and time 990,000
        // ms give 1000 - 990 = 10. A time in the future gives a negative value.
        dataMap.putInt("item_pos", (int) (now / 1000 - item.getTimestamp() / 1000));

        dataMap.putByteArray("location", itemLocation.getBytes());

        dataMapRequest.setUrgent();

        WearClient client = WearClient.getInstance(context);
        client.putDataItem(dataMapRequest, callback);
    }

    /**
     * Löscht einen Verlaufs-Eintrag auf Wearables.
     *
     * @param locationName      Ortsname
     * @param callback      Wird nach dem Löschen der Elemente aufgerufen. Kann null sein.
     */
    public void deleteHistoryItem(String locationName, @Nullable ResultCallback<Integer> callback) {
        Uri uri = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/history/" + locationName)
                .build();

        WearClient client = WearClient.getInstance(context);
        client.deleteDataItems(uri, false, callback);
    }


    /**
     * Löscht alle Verlaufs-Einträge auf Wearables.
     *
     * @param callback      Wird nach dem Löschen der Elemente aufgerufen. Kann null sein.
     */
    public void deleteHistory(@Nullable ResultCallback<Integer> callback) {

        Uri uri = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/history")
                .build();

        WearClient client = WearClient.getInstance(context);
        // A prefix match removes every history item in one request.
        client.deleteDataItems(uri, true, callback);
    }


    /**
     * Sendet alle Verlaufs-Einträge an Wearables.
     * 
     * @param callback Wird nach dem Senden aller Elemente aufgerufen. Kann null sein.
     */
    public void sendAllHistory(@Nullable ResultCallback<DataItem> callback) {

        // Only pinned entries are sent.
        List<HistoryElement<Location2>> elements = LocationHistory.getInstance().getEntries();

        for (int i = 0; i < elements.size(); i++) {
            HistoryElement<Location2> element = elements.get(i);
            if (element.isFavorite()) {
                sendHistoryItem(element, callback);
            }
        }
    }


    /**
     * Sendet den Heimatort an Wearables.
     *
     * @param homeLoc Heimatort
     * @param callback Wird nach dem Senden des Elements aufgerufen. Kann null sein.
     */
    public void sendHomeLocation(Location2 homeLoc, @Nullable ResultCallback<DataItem> callback) {

        // The path is fixed, so there is only ever one home location item.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/home_loc");

        DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putLong("system", System.currentTimeMillis());
        // homeLoc must not be null.
        dataMap.putByteArray("homelocbytes", homeLoc.getBytes());
        dataMap.putString("homelocname", homeLoc.getName());

        dataMapRequest.setUrgent();

        WearClient client = WearClient.getInstance(context);
        client.putDataItem(dataMapRequest, callback);
    }


    /**
     * Löscht den Heimatort auf Wearables.
     *
     * @param callback      Wird nach dem Löschen der Elemente aufgerufen. Kann null sein.
     */
    public void deleteHomeLocation(@Nullable ResultCallback<Integer> callback) {
        Uri uri = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/home_loc")
                .build();

        WearClient client = WearClient.getInstance(context);
        client.deleteDataItems(uri, false, callback);
    }


    /**
     * Führt alle Synchronisierungen mit den Wearables nacheinander aus.
     * 
     * Dabei werden der Heimatort, alle Wunsch-Orte und Verlaufs-Einträge an die Wearables übertragen.
     */
    @WorkerThread
    public static void syncAll() {

        // Runs on a worker thread, requires init to have run, and blocks about four seconds. The
        // home location comes from LocationProvider when that feature is on, otherwise from the
        // first take-me-there item. Null deletes the home item.
        Location2 homeLoc = null;

        if (MainConfig.getInstance().isHomeLocationEnabled()) {
            homeLoc = LocationProvider.getInstance().getLocation();
        } else if (MainConfig.getInstance().isTakeMeThereEnabled() && TakeMeThereStore.getInstance().size() > 0) {
            homeLoc = TakeMeThereStore.getInstance().get(0).getLocation();
        }

        if (homeLoc == null) {
            getInstance().deleteHomeLocation(null);
        } else {
            getInstance().sendHomeLocation(homeLoc, null);
        }

        // Each prefix delete is issued before the re-send under the same prefix, or it could
        // remove the new items. The calls are asynchronous, and the sleeps only space the requests
        // out; they do not wait for completion.
        pauseOneSecond();
        getInstance().deleteTakeMeThere(null);
        pauseOneSecond();
        getInstance().sendAllTakeMeThere(null);
        pauseOneSecond();
        getInstance().deleteHistory(null);
        pauseOneSecond();
        getInstance().sendAllHistory(null);
    }

    /**
     * Interruption is swallowed, so syncAll carries on. Thread.sleep clears the thread's interrupt
     * flag when it throws.
     */
    private static void pauseOneSecond() {
        try {
            Thread.sleep(1000, 0);
        } catch (InterruptedException ignored) {
        }
    }

}
