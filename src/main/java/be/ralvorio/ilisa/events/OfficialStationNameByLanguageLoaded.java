/*
 * Wraps a list of SmartOfficialStation entries, stored by reference in the constructor and
 * replaceable through setSmartOfficialStations.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.SmartOfficialStation;

import java.util.List;

public class OfficialStationNameByLanguageLoaded {

    private List<SmartOfficialStation> smartOfficialStations;

    public OfficialStationNameByLanguageLoaded(List<SmartOfficialStation> smartOfficialStations) {
        this.smartOfficialStations = smartOfficialStations;
    }

    /**
     * Returns the stored list itself, so changes made through it alter what later readers of this
     * event see.
     */
    public List<SmartOfficialStation> getSmartOfficialStations() {
        return smartOfficialStations;
    }

    public void setSmartOfficialStations(List<SmartOfficialStation> smartOfficialStations) {
        this.smartOfficialStations = smartOfficialStations;
    }
}
