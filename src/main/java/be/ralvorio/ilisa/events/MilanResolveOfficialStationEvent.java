/*
 * Pairs one MilanOfficialStation with a fromStation flag; both are set only in the constructor and
 * can only be read through getters afterwards.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanOfficialStation;

public class MilanResolveOfficialStationEvent {

    private MilanOfficialStation displayStation;
    /**
     * Read back through isFromStation; no method here changes it after construction.
     */
    private boolean fromStation;

    public MilanResolveOfficialStationEvent(MilanOfficialStation displayStation, boolean fromStation) {
        this.displayStation = displayStation;
        this.fromStation = fromStation;
    }

    public MilanOfficialStation getDisplayStation() {
        return displayStation;
    }

    public boolean isFromStation() {
        return fromStation;
    }
}
