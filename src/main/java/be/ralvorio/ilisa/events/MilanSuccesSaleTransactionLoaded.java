/*
 * Carries one final success flag, set by the constructor and reported by isSucces.
 */
package be.ralvorio.ilisa.events;

public class MilanSuccesSaleTransactionLoaded {

    private final boolean succes;

    public MilanSuccesSaleTransactionLoaded(boolean success) {
        this.succes = success;
    }

    public boolean isSucces() {
        return succes;
    }
}
