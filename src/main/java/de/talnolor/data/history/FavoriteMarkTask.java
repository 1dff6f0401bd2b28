/*
 * Applies an element's favorite state to the host's manager and to the recent-station store. On a
 * wear device it also mirrors the change. The element's value must be a Location2, or the cast
 * throws a ClassCastException.
 */
package de.talnolor.data.history;

import de.talnolor.data.Location2;
import de.talnolor.tracking.Tracking;
import de.talnolor.utils.DeviceUtils;
import de.talnolor.wear.WearDataSync;

class FavoriteMarkTask implements Runnable {

    final FavoriteTaskHost host;
    final HistoryElement entry;

    FavoriteMarkTask(FavoriteTaskHost host, HistoryElement entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void run() {
        // The station and its timestamp are saved whether or not the element is a favorite.
        RecentStationStore.saveStation((Location2) entry.getValue(), entry.getTimestamp());

        if (entry.isFavorite()) {
            // Tracking is logged only when the favorite state actually changes, but addFavorite is
            // called in every case.
            if (!host.manager.isFavorite(entry.getKey())) {
                Tracking.log("favorite-location-marked");
            }
            host.manager.addFavorite(entry.getKey(), "");
        } else {
            if (host.manager.isFavorite(entry.getKey())) {
                Tracking.log("favorite-location-unmarked");
            }
            host.manager.removeFavorite(entry.getKey());
        }

        if (DeviceUtils.isWear()) {
            if (entry.isFavorite()) {
                WearDataSync.getInstance().sendHistoryItem(entry, null);
            } else {
                // On wear, an unmarked location is deleted by its name, not by its key.
                WearDataSync.getInstance().deleteHistoryItem(((Location2) entry.getValue()).getName(), null);
            }
        }

    }

}
