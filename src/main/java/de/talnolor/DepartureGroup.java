package de.talnolor;

import de.talnolor.data.StationBoardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a station board that one row shows: the same product to the same direction, in
 * time order.
 */
public class DepartureGroup {

    public final List<StationBoardItem> entries = new ArrayList<>();

    public StationBoardItem getLeadEntry() {
        return entries.get(0);
    }
}
