/*
 * Wraps a list of MilanPossibleReturnDates entries; the constructor and setSmartOfficialStations
 * both store the reference they receive, and the getter returns whichever was stored last.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanPossibleReturnDates;

import java.util.List;

public class MilanPossibleReturnDatesLoaded {

    /**
     * Not final, so it may no longer be the list the constructor got.
     */
    private List<MilanPossibleReturnDates> milanPossibleReturnDates;

    public MilanPossibleReturnDatesLoaded(List<MilanPossibleReturnDates> milanPossibleReturnDates) {
        this.milanPossibleReturnDates = milanPossibleReturnDates;
    }

    public List<MilanPossibleReturnDates> getMilanPossibleReturnDates() {
        return milanPossibleReturnDates;
    }

    public void setSmartOfficialStations(List<MilanPossibleReturnDates> milanPossibleReturnDates) {
        this.milanPossibleReturnDates = milanPossibleReturnDates;
    }
}
