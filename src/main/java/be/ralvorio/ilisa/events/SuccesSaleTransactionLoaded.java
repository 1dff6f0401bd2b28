/*
 * Holds one success flag, final and set only in the constructor.
 */
package be.ralvorio.ilisa.events;

public class SuccesSaleTransactionLoaded {

    private final boolean succes;

    public SuccesSaleTransactionLoaded(boolean success) {
        this.succes = success;
    }

    public boolean isSucces() {
        return succes;
    }
}
