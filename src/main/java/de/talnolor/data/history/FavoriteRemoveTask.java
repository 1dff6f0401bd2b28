/*
 * Removes a stored recent station and its favorite entry by key, and on wear devices also deletes
 * the mirrored history item.
 */
package de.talnolor.data.history;

import de.talnolor.data.Location2;
import de.talnolor.utils.DeviceUtils;
import de.talnolor.wear.WearDataSync;

class FavoriteRemoveTask implements Runnable {

    final FavoriteTaskHost host;
    final String key;

    FavoriteRemoveTask(FavoriteTaskHost host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public void run() {
        Location2 loc = RecentStationStore.loadStation(key);
        // If no station is stored under the key, nothing is removed from the manager or from the
        // wear device either.
        if (loc == null) {
            return;
        }

        RecentStationStore.removeStation(loc);
        // Uses the loaded station's key, not the key passed in.
        host.manager.removeFavorite(loc.getKey());

        // Both conditions must hold, so a device without a WearDataSync instance skips the
        // deletion.
        if (DeviceUtils.isWear() && WearDataSync.getInstance() != null) {
            WearDataSync.getInstance().deleteHistoryItem(loc.getName(), null);
        }
    }

}
