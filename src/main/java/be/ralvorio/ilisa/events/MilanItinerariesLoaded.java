/*
 * Pairs a list of MilanItineraries with a flag fixed at construction; the setter can swap the list
 * later, but the flag is final and cannot change.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanItineraries;

import java.util.List;

public class MilanItinerariesLoaded {

    private List<MilanItineraries> milanItineraries;
    /**
     * Final: set only by the constructor and read through isInitalCall.
     */
    private final boolean initalCall;

    public MilanItinerariesLoaded(List<MilanItineraries> milanItineraries, boolean initalCall) {
        this.milanItineraries = milanItineraries;
        this.initalCall = initalCall;
    }

    public List<MilanItineraries> getMilanItineraries() {
        return milanItineraries;
    }

    public boolean isInitalCall() {
        return initalCall;
    }

    public void setSmartOfficialStations(List<MilanItineraries> milanItineraries) {
        this.milanItineraries = milanItineraries;
    }
}
