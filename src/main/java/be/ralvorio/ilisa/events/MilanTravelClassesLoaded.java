/*
 * Carries a list of MilanTravelClasses and a final flag; the flag is fixed at construction, while
 * the setter can replace the list.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanTravelClasses;

import java.util.List;

public class MilanTravelClassesLoaded {

    private List<MilanTravelClasses> milanTravelClasses;
    private final boolean initalCall;

    public MilanTravelClassesLoaded(List<MilanTravelClasses> milanTravelClasses, boolean initalCall) {
        this.milanTravelClasses = milanTravelClasses;
        this.initalCall = initalCall;
    }

    /**
     * Returns whichever list was stored last, by the constructor or the setter.
     */
    public List<MilanTravelClasses> getMilanTravelClasses() {
        return milanTravelClasses;
    }

    public boolean isInitalCall() {
        return initalCall;
    }

    public void setSmartOfficialStations(List<MilanTravelClasses> milanTravelClasses) {
        this.milanTravelClasses = milanTravelClasses;
    }
}
