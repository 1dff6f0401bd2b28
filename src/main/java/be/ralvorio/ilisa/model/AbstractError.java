package be.ralvorio.ilisa.model;

/**
 * An error to show to the user: its message, and in subclasses how it is shown.
 */
public abstract class AbstractError {

    private final String message;

    public AbstractError(final String errorMessage) {
        this.message = errorMessage;
    }

    public String getMessage() {
        return message;
    }
}
