/*
 * Carries one final success flag, fixed by the constructor and read through isSucces.
 */
package be.ralvorio.ilisa.events;

public class SuccesResendSmsTransactionLoaded {

    private final boolean succes;

    public SuccesResendSmsTransactionLoaded(boolean success) {
        this.succes = success;
    }

    public boolean isSucces() {
        return succes;
    }
}
