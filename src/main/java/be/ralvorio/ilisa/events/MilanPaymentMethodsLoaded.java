/*
 * Wraps a list of MilanPaymentMethod entries, kept by reference, which setMilanPaymentMethods can
 * replace after construction.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanPaymentMethod;

import java.util.List;

public class MilanPaymentMethodsLoaded {

    private List<MilanPaymentMethod> milanPaymentMethods;

    public MilanPaymentMethodsLoaded(List<MilanPaymentMethod> milanPaymentMethods) {
        this.milanPaymentMethods = milanPaymentMethods;
    }

    /**
     * Returns the stored list itself, so edits made through it change this event's content.
     */
    public List<MilanPaymentMethod> getMilanPaymentMethods() {
        return milanPaymentMethods;
    }

    public void setMilanPaymentMethods(List<MilanPaymentMethod> milanPaymentMethods) {
        this.milanPaymentMethods = milanPaymentMethods;
    }
}
