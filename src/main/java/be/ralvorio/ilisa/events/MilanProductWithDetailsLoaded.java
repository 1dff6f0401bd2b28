/*
 * Carries a list of MilanProductWithDetails entries and a flag; the list is stored by reference
 * and the setter can replace it.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanProductWithDetails;

import java.util.List;

public class MilanProductWithDetailsLoaded {

    private List<MilanProductWithDetails> milanProductWithDetails;
    /**
     * Private and assigned only in the constructor, so isInitalCall returns the value passed
     * there.
     */
    private boolean initalCall;

    public MilanProductWithDetailsLoaded(List<MilanProductWithDetails> milanProductWithDetails, boolean intialCall) {
        this.milanProductWithDetails = milanProductWithDetails;
        this.initalCall = intialCall;
    }

    public List<MilanProductWithDetails> getMilanProductWithDetails() {
        return milanProductWithDetails;
    }

    public boolean isInitalCall() {
        return initalCall;
    }

    public void setSmartOfficialStations(List<MilanProductWithDetails> milanProductWithDetails) {
        this.milanProductWithDetails = milanProductWithDetails;
    }
}
