/*
 * Wraps a list of MilanOfficialStation entries, stored as passed; if the constructor gets null,
 * the getter returns null.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanOfficialStation;

import java.util.List;

public class MilanOfficialStationNameLoaded {

    private List<MilanOfficialStation> milanOfficialStation;

    public MilanOfficialStationNameLoaded(List<MilanOfficialStation> milanOfficialStation) {
        this.milanOfficialStation = milanOfficialStation;
    }

    public List<MilanOfficialStation> getmilanOfficialStations() {
        return milanOfficialStation;
    }

    /**
     * Swaps in another list, which later getter calls return.
     */
    public void setSmartOfficialStations(List<MilanOfficialStation> milanOfficialStation) {
        this.milanOfficialStation = milanOfficialStation;
    }
}
