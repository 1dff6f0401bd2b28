/*
 * Error type that carries a message and a popFragment flag, which defaults to true when only the
 * message is given.
 */
package be.ralvorio.ilisa.model;

public class BlockingError extends AbstractError{

    private final boolean popFragment;

    public BlockingError(final String errorMessage) {
        this(errorMessage, true);
    }

    /**
     * Stores the flag without any check, so callers decide per error whether it is set.
     */
    public BlockingError(final String errorMessage, final boolean popFragment) {
        super(errorMessage);
        this.popFragment = popFragment;
    }

    public boolean isPopFragment() {
        return popFragment;
    }
}
