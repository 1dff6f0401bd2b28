/*
 * Wraps a list of MilanDisplayStation entries and keeps the reference as passed, so outside
 * changes to that list show through the getter.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanDisplayStation;

import java.util.List;

public class MilanDisplayStationNameLoaded {

    private List<MilanDisplayStation> milanDisplayStation;

    public MilanDisplayStationNameLoaded(List<MilanDisplayStation> milanDisplayStation) {
        this.milanDisplayStation = milanDisplayStation;
    }

    public List<MilanDisplayStation> getMilanDisplayStations() {
        return milanDisplayStation;
    }

    /**
     * Replaces the held list, and the getter returns the new one from then on.
     */
    public void setSmartOfficialStations(List<MilanDisplayStation> milanDisplayStation) {
        this.milanDisplayStation = milanDisplayStation;
    }
}
