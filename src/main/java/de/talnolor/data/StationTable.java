package de.talnolor.data;

import java.util.List;

/**
 * A station board as the server answered it.
 */
public class StationTable implements StationBoard {

    private final List<StationBoardItem> entries;

    public StationTable(List<StationBoardItem> entries) {
        this.entries = entries;
    }

    @Override
    public List<StationBoardItem> getEntries() {
        return entries;
    }
}
