package de.talnolor.data.history;

import de.talnolor.data.Location2;

/**
 * The location history as the screens list it: favorites first, then the newest.
 */
public class History {

    private static HistoryStore<Location2> locationHistory;
    private static HistoryStore<Location2> fixedLocationHistory;

    public static HistoryStore<Location2> getLocationHistory() {
        if (locationHistory == null) {
            locationHistory = new FilteredList<>(LocationHistory.getInstance(), null);
        }
        return locationHistory;
    }

    /**
     * @return the stations (type 1) of the location history
     */
    public static HistoryStore<Location2> getFixedLocationHistory() {
        if (fixedLocationHistory == null) {
            fixedLocationHistory = new FilteredList<>(LocationHistory.getInstance(), new StationFilter());
        }
        return fixedLocationHistory;
    }

    private static class StationFilter implements EntryFilter<Location2> {

        @Override
        public boolean accept(HistoryElement<Location2> value) {
            return value.getValue().getType() == 1;
        }
    }
}
