/*
 * Wraps a list of DisplayStation entries by reference; setDisplayStations can replace it, and
 * getDisplayStations returns whichever list was stored last.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.DisplayStation;

import java.util.List;

/**
 * This event sends a station list to the bus.
 *
 */
public class StationListLoaded {

    /**
     * Null if the constructor got null and no setter call followed.
     */
    private List<DisplayStation> displayStations;

    public StationListLoaded(List<DisplayStation> displayStation) {
        this.displayStations = displayStation;
    }

    public List<DisplayStation> getDisplayStations() {
        return displayStations;
    }

    public void setDisplayStations(List<DisplayStation> displayStation) {
        this.displayStations = displayStation;
    }
}
