package de.talnolor.data;

import java.util.List;

/**
 * The journeys of a station board, in time order.
 */
public interface StationBoard {

    List<StationBoardItem> getEntries();
}
