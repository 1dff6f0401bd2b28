/*
 * Carries a list of MilanProducts plus a final flag set at construction; only the list can be
 * replaced afterwards, through the setter.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanProducts;

import java.util.List;

public class MilanProductsLoaded {

    private List<MilanProducts> milanProducts;
    private final boolean initalCall;

    public MilanProductsLoaded(List<MilanProducts> milanProducts, boolean initalCall) {
        this.milanProducts = milanProducts;
        this.initalCall = initalCall;
    }

    /**
     * Returns the stored reference, or null if null was passed and never replaced.
     */
    public List<MilanProducts> getMilanProducts() {
        return milanProducts;
    }

    public boolean isInitalCall() {
        return initalCall;
    }

    public void setSmartOfficialStations(List<MilanProducts> milanProducts) {
        this.milanProducts = milanProducts;
    }
}
