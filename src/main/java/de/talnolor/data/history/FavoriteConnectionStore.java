/*
 * Persists request history entries in two key-value stores. One maps each key to its serialized
 * request, and the other holds per-key fields named by appending ISFAVORITE and TIMESTAMP to the
 * key. Writes and removals are handed to StoreExecutor as SaveFavoriteTask and RemoveFavoriteTask,
 * while get reads both stores directly on the calling thread. Loaded requests have their stations
 * swapped for the matching LocationHistory entries.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

class FavoriteConnectionStore implements KeyedStore<Request> {

    private static FavoriteConnectionStore instance;

    protected FavoriteConnectionStore() {
    }

    static FavoriteConnectionStore getInstance() {

        if (instance == null)
            instance = new FavoriteConnectionStore();

        return instance;
    }

    @NonNull
    protected KeyValueStore getRequestStore() {
        return StorageProvider.getStore("favoritenlist_reqp");
    }

    @NonNull
    protected KeyValueStore getDataStore() {
        return StorageProvider.getStore("favoritenlist_data");
    }

    @Override
    public Iterable<String> getKeys() {
        return getRequestStore().getKeys();
    }

    @Override
    public void save(@NonNull HistoryElement<Request> entry) {

        StoreExecutor.execute(new SaveFavoriteTask(this, entry));

    }

    @Override
    public void remove(@NonNull String connectionId) {

        StoreExecutor.execute(new RemoveFavoriteTask(this, connectionId));

    }

    @Override
    @Nullable
    public HistoryElement<Request> get(@NonNull String key) {

        String serialized;

        serialized = getRequestStore().get(key);
        // When Request.parse gives null the key is treated as absent, and its data fields are not
        // read.
        Request request = Request.parse(serialized);

        if (request == null)
            return null;

        resolveStations(request);

        KeyValueStore s = getDataStore();

        // Only the exact text "1" marks a favorite; a missing field or "0" reads as false.
        boolean favorite = "1".equals(s.get(key + "ISFAVORITE"));

        // A missing timestamp leaves 0; a stored value that is not a number makes parseLong throw.
        long timestamp = 0;
        if (s.contains(key + "TIMESTAMP")) {
            timestamp = Long.parseLong(s.get(key + "TIMESTAMP"));
        }

        return (new HistoryEntry<>(key, request))
                .setTimestamp(timestamp)
                .setFavorite(favorite);
    }

    private void resolveStations(Request request) {

        // Without an origin location nothing is resolved, not even the destination or the vias of
        // a connection request.
        if (request.getLocation() != null) {
            request.setLocation(resolveStation(request.getLocation()));

            if (request instanceof ConnectionRequest)
                resolveConnectionStations((ConnectionRequest) request);
        }
    }

    private void resolveConnectionStations(ConnectionRequest request) {
        final MainConfig cfg = MainConfig.getInstance();
        request.setDestination(resolveStation(request
                .getDestination()));

        // Every via slot up to the configured via count is passed through resolveStation.
        for (int i = 0; i < cfg.getViaCount(); i++)
            request.setVia(i,
                    resolveStation(request.getVia(i)));
    }

    // replaces the location by the one stored in the location history, if there is one
    private Location2 resolveStation(Location2 location) {
        HistoryElement<Location2> entry = LocationHistory.getInstance().getEntry(location);
        return entry != null ? entry.getValue() : location;
    }
}
