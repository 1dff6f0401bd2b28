/*
 * Pairs one MilanDisplayStation with a fromStation flag, both assigned once in the constructor and
 * only read afterwards.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanDisplayStation;

public class MilanResolveStationEvent {

    private MilanDisplayStation displayStation;
    /**
     * Returned by isFromStation unchanged from the constructor argument.
     */
    private boolean fromStation;

    public MilanResolveStationEvent(MilanDisplayStation displayStation, boolean fromStation) {
        this.displayStation = displayStation;
        this.fromStation = fromStation;
    }

    public MilanDisplayStation getDisplayStation() {
        return displayStation;
    }

    public boolean isFromStation() {
        return fromStation;
    }
}
