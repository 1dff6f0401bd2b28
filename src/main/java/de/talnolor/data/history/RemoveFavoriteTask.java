/*
 * Runs on StoreExecutor to delete a stored request together with its TIMESTAMP, USAGELEVEL and
 * ISFAVORITE fields, so no per-key data outlives the request.
 */
package de.talnolor.data.history;

import de.talnolor.storage.KeyValueStore;

class RemoveFavoriteTask implements Runnable {

    final FavoriteConnectionStore owner;
    final String connectionId;

    RemoveFavoriteTask(FavoriteConnectionStore owner, String connectionId) {
        this.owner = owner;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        final KeyValueStore s = owner.getRequestStore();
        final KeyValueStore sf = owner.getDataStore();

        s.remove(connectionId);
        sf.remove(connectionId + "TIMESTAMP");
        sf.remove(connectionId + "USAGELEVEL");
        sf.remove(connectionId + "ISFAVORITE");
    }
}
