package de.talnolor.utils;

import de.talnolor.DepartureGroup;
import de.talnolor.data.DateTime;
import de.talnolor.data.StationBoardItem;

import java.util.Comparator;

/**
 * Orders groups of a station board by the time of their lead entries: the expected time in
 * countdown mode (what a countdown counts to), else the scheduled time.
 */
public class DepartureGroupComparator implements Comparator<DepartureGroup> {

    private boolean countdownMode;

    public void setDepartureMode(boolean departureMode) {
        // the entries' times already are departures or arrivals
    }

    public void setCountdownMode(boolean countdownMode) {
        this.countdownMode = countdownMode;
    }

    @Override
    public int compare(DepartureGroup a, DepartureGroup b) {
        return Long.compare(time(a.getLeadEntry()), time(b.getLeadEntry()));
    }

    private long time(StationBoardItem item) {
        DateTime time = countdownMode && item.getRealTime() != null ? item.getRealTime() : item.getScheduledTime();
        return time.getTime();
    }
}
