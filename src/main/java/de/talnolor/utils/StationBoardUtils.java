package de.talnolor.utils;

import de.talnolor.data.StationBoardItem;

import java.util.List;

public class StationBoardUtils {

    /**
     * @return the entry that a row of entries shows first: the first one, or with skipCancelled
     *         the first one that runs, if any does
     */
    public static StationBoardItem getMainEntry(List<StationBoardItem> entries, boolean skipCancelled) {
        for (StationBoardItem entry : entries) {
            if (!skipCancelled || !entry.isCancelled()) {
                return entry;
            }
        }
        return entries.isEmpty() ? null : entries.get(0);
    }
}
