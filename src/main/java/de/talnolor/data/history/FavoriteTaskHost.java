/*
 * Backs the location history. Keys and stations come from RecentStationStore, and favorite flags
 * come from the key-value store "favorite_locations". Each save or remove is queued as a task on
 * StoreExecutor's single background thread, so writes run in call order and take effect after the
 * call returns.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Location2;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

import java.util.Arrays;

/**
 * The location history's backend: the stations of RecentStationStore, with their favorite flags
 * kept by the manager. Writes run as FavoriteMarkTask and FavoriteRemoveTask.
 */
class FavoriteTaskHost implements KeyedStore<Location2> {

    final FavoriteManager manager = new FavoriteManager();

    @Override
    public Iterable<String> getKeys() {
        return Arrays.asList(RecentStationStore.getStationKeys());
    }

    @Nullable
    @Override
    public HistoryElement<Location2> get(@NonNull String key) {
        Location2 location = RecentStationStore.loadStation(key);
        // A key whose station no longer loads yields null instead of an entry.
        if (location == null) {
            return null;
        }
        // An entry is a favorite when its key is present in the favorite store; the stored value
        // is not read here.
        return new HistoryEntry<>(key, location)
                .setFavorite(manager.isFavorite(key))
                .setTimestamp(RecentStationStore.getLastTime(key));
    }

    @Override
    public void save(@NonNull HistoryElement<Location2> entry) {
        // Returns at once, so a get right after may still see the old state.
        StoreExecutor.execute(new FavoriteMarkTask(this, entry));
    }

    @Override
    public void remove(@NonNull String key) {
        StoreExecutor.execute(new FavoriteRemoveTask(this, key));
    }

    /**
     * The keys of the favorite locations.
     */
    static class FavoriteManager {

        private KeyValueStore getStore() {
            // Fetched anew on every call instead of being held in a field.
            return StorageProvider.getStore("favorite_locations");
        }

        boolean isFavorite(String key) {
            return getStore().contains(key);
        }

        void addFavorite(String key, String value) {
            getStore().put(key, value);
        }

        void removeFavorite(String key) {
            getStore().remove(key);
        }
    }
}
