/*
 * Merges two connection storages into one keyed source for StoredConnectionCache: a
 * "favorite_connections" storage and the singleton ActiveConnectionStore. A connection's
 * membership is encoded as flags on its entry, bit 2 for favorites and bit 1 for active. load
 * turns presence in each storage into flags, and save turns the flags back into adds and removes
 * on each storage.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionRef;
import de.talnolor.storage.ConnectionStorage;
import de.talnolor.storage.StoredConnectionData;

import java.util.HashSet;
import java.util.Set;

class FavoriteConnectionSource implements KeyedStore<ConnectionRef> {
    private static FavoriteConnectionSource instance;
    private final ConnectionStorage favoritesStore;
    private final ActiveConnectionStore activeStore;

    private FavoriteConnectionSource() {
        favoritesStore = createFavoritesStore();
        activeStore = ActiveConnectionStore.getInstance();
    }

    public static FavoriteConnectionSource getInstance() {
        if (instance == null) {
            instance = new FavoriteConnectionSource();
        }
        return instance;
    }

    private ConnectionStorage createFavoritesStore() {
        return new ConnectionStorage("favorite_connections");
    }

    @Override
    public Iterable<String> getKeys() {
        // The HashSet drops keys present in both storages, so each connection is listed once.
        Set<String> keys = new HashSet<>(favoritesStore.getIds());
        keys.addAll(activeStore.getIds());
        return keys;
    }

    @Override
    @Nullable
    public HistoryElement<ConnectionRef> get(@NonNull String key) {
        return load(key);
    }

    // flag 2: stored in the favorites store, flag 1: stored in the active store
    @Nullable
    public StoredConnection load(@NonNull String key) {

        StoredConnectionData d1 = favoritesStore.get(key);
        StoredConnectionData d2 = activeStore.get(key);

        if (d1 == null && d2 == null)
            return null;

        // Example: a key found in both storages gets flags 3 and takes its data from the favorites
        // copy.
        int flags = d1 != null ? 2 : 0;
        if (d2 != null)
            flags |= 1;

        final StoredConnectionData data = d1 != null ? d1 : d2;
        final ConnectionEntry entry = new ConnectionEntry(key, data.connection);

        entry.setTimeSpan(data.timeSpan)
                .setFlags(flags);

        return entry;
    }

    @Override
    public void save(@NonNull HistoryElement<ConnectionRef> entry) {

        // Entries that are not StoredConnection carry no flags and are ignored.
        if (!(entry instanceof StoredConnection)) {
            return;
        }

        final StoredConnection stored = (StoredConnection) entry;
        StoredConnectionData data = new StoredConnectionData(null,
                stored.getValue(),
                stored.getTimeSpan(),
                null);
        // A cleared bit removes the key from that storage. In the active storage the removal only
        // succeeds for the key held as active, and an add there replaces the previous active
        // connection.
        if (stored.hasFlag(2))
            favoritesStore.add(data);
        else
            favoritesStore.remove(stored.getKey());

        if (stored.hasFlag(1))
            activeStore.add(data);
        else
            activeStore.remove(stored.getKey());
    }

    @Override
    public void remove(@NonNull String key) {

        favoritesStore.remove(key);
        activeStore.remove(key);
    }
}
