/*
 * Runs on StoreExecutor to write one history entry: its serialized request, its timestamp, and the
 * favorite field as "1" or "0".
 */
package de.talnolor.data.history;

import de.talnolor.data.request.Request;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;

class SaveFavoriteTask implements Runnable {

    final FavoriteConnectionStore owner;
    final HistoryElement entry;

    SaveFavoriteTask(FavoriteConnectionStore owner, HistoryElement entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        final KeyValueStore s = owner.getRequestStore();
        final KeyValueStore sf = owner.getDataStore();


        // The entry's value must be a Request, or the cast throws.
        String serialized = ((Request) entry.getValue()).serialize();
        s.put(entry.getKey(), serialized);

        sf.put(entry.getKey() + "TIMESTAMP", String.valueOf(entry.getTimestamp()));


        String oldFavoriteState = sf.get(entry.getKey() + "ISFAVORITE");

        // An event is tracked only on a change. Marking counts when the old field is missing or
        // "0", and unmarking when it is present and not "0". A first save of a non-favorite
        // therefore tracks nothing and stores "0".
        if (entry.isFavorite()) {
            if (oldFavoriteState == null || oldFavoriteState.equals("0"))
                Tracking.trackEvent("favorite-connection-marked", new TrackingParam[0]);

            sf.put(entry.getKey() + "ISFAVORITE", "1");
        } else {
            if (oldFavoriteState != null && !oldFavoriteState.equals("0"))
                Tracking.trackEvent("favorite-connection-unmarked", new TrackingParam[0]);

            sf.put(entry.getKey() + "ISFAVORITE", "0");
        }
    }
}
