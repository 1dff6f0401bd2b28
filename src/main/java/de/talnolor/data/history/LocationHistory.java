package de.talnolor.data.history;

import android.support.annotation.NonNull;

import de.talnolor.data.Location2;

/**
 * The locations the user has used, and the favorite ones, keyed by Location2.getKey.
 */
public class LocationHistory extends HistoryManager<Location2> {

    private static LocationHistory instance;

    private LocationHistory() {
        super(new FavoriteTaskHost());
    }

    public static LocationHistory getInstance() {
        if (instance == null) {
            instance = new LocationHistory();
        }
        return instance;
    }

    @NonNull
    @Override
    protected String getKey(@NonNull Location2 value) {
        return value.getKey();
    }
}
