package de.talnolor;

import de.talnolor.data.StationBoard;
import de.talnolor.data.StationBoardItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class DepartureGrouping {

    /**
     * @return the board's entries grouped by product class and direction, in the order of each
     *         group's first entry
     */
    public static Iterable<DepartureGroup> group(StationBoard board) {
        Map<String, DepartureGroup> groups = new LinkedHashMap<>();
        for (StationBoardItem entry : board.getEntries()) {
            String key = entry.getProductClass() + "|" + entry.getDestination();
            DepartureGroup group = groups.get(key);
            if (group == null) {
                group = new DepartureGroup();
                groups.put(key, group);
            }
            group.entries.add(entry);
        }
        return groups.values();
    }
}
