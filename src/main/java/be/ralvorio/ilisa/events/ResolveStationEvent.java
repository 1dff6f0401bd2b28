/*
 * Pairs one DisplayStation with a fromStation flag; both are assigned only in the constructor and
 * read through getters.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.DisplayStation;

public class ResolveStationEvent {

    private DisplayStation displayStation;
    /**
     * No setter exists, so isFromStation reports the constructor value.
     */
    private boolean fromStation;

    public ResolveStationEvent(DisplayStation displayStation, boolean fromStation) {
        this.displayStation = displayStation;
        this.fromStation = fromStation;
    }

    public DisplayStation getDisplayStation() {
        return displayStation;
    }

    public boolean isFromStation() {
        return fromStation;
    }
}
