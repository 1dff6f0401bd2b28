/*
 * Static helpers for the recently used station list, keyed by the station name, "|" and the
 * external id. "bhflist" maps each key to the serialized location, and "bhftime" maps the same key
 * to a timestamp stored as text. Saving writes both, and temporary locations are capped by a ring
 * of slots kept in "temploc".
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.utils.Clock;

class RecentStationStore {

    /**
     * Clock time of the latest write to the station list; lastTimeWrite does the same for the time
     * store.
     */
    private static long lastListWrite = Clock.getInstance().now();
    private static long lastTimeWrite = 1;


    private static void removeIfPresent(String key) {
        Location2 location = loadStation(key);
        if (location != null) {
            removeStation(location);
        }
    }

    public static Location2 loadStation(String key) {
        if (key == null) {
            return null;
        }

        KeyValueStore s = StorageProvider.getStore("bhflist");

        String serializedLocation = s.get(key);

        int posSep = key.lastIndexOf("|");
        // The name is the text before the last "|"; a key without one, or starting with it, is
        // passed whole. Example: "Main|42" gives the name "Main".
        return Location2.create(posSep > 0 ? key.substring(0, posSep) : key, serializedLocation);
    }

    public static void saveStation(Location2 location, long timestamp) {
        KeyValueStore s = StorageProvider.getStore("bhflist");

        int max = MainConfig.getInstance().getInt("MAX_TMPLOC", 0);
        // With MAX_TMPLOC at 0 no cap applies. Otherwise temporary locations take slots 0 to max-1
        // in turn, and each evicts the station that held its slot. Example with max 3 and counter
        // "2": slot 2's old station is removed, the new key goes there and the counter becomes
        // "0".
        if (max > 0 && location.isTemporary()) {
            String oldKey;
            KeyValueStore temp = StorageProvider.getStore("temploc");
            String counter = temp.get("counter");
            int nextId = 0;
            if (counter != null) {
                nextId = Integer.parseInt(counter);
            }
            // Taking the remainder again keeps a stored counter in range when MAX_TMPLOC is
            // smaller than it was when the counter was written.
            nextId %= max;
            oldKey = temp.get("" + nextId);
            if (oldKey != null) {
                removeIfPresent(oldKey);
            }
            temp.put("" + nextId, stationKey(location));
            nextId++;
            temp.put("counter", "" + (nextId % max));
        }
        s.put(stationKey(location), location.serialize());

        setTime(stationKey(location), timestamp);

        lastListWrite = Clock.getInstance().now();
    }

    @NonNull
    private static String stationKey(Location2 location) {
        return location.getName() + "|" + location.getExtId();
    }

    public static void removeStation(Location2 location) {
        KeyValueStore s = StorageProvider.getStore("bhflist");
        KeyValueStore sTime = StorageProvider.getStore("bhftime");

        s.remove(stationKey(location));
        sTime.remove(stationKey(location));

        lastListWrite = Clock.getInstance().now();
    }

    public static String[] getStationKeys() {
        KeyValueStore s = StorageProvider.getStore("bhflist");

        int i = 0;
        String[] result = new String[s.size()];

        for (String key : s.getKeys()) {
            result[i] = key;
            i++;
        }

        return result;
    }

    public static long getLastTime(String key) {
        KeyValueStore s = StorageProvider.getStore("bhftime");

        if (s.contains(key)) {
            return Long.parseLong(s.get(key));
        }

        // Stations without a stored time report 0.
        return 0;
    }

    private static void touchTime(String key) {
        setTime(key, Clock.getInstance().now());
    }

    private static void setTime(String key, long timestamp) {
        KeyValueStore s = StorageProvider.getStore("bhftime");

        s.put(key, String.valueOf(timestamp));

        lastTimeWrite = Clock.getInstance().now();
    }
}
