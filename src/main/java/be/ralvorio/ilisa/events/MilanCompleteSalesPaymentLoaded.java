/*
 * Carries one success flag, fixed at construction; isSucces reports it and nothing can change it.
 */
package be.ralvorio.ilisa.events;

public class MilanCompleteSalesPaymentLoaded {

    private final boolean succes;

    public MilanCompleteSalesPaymentLoaded(boolean success) {
        this.succes = success;
    }

    public boolean isSucces() {
        return succes;
    }
}
