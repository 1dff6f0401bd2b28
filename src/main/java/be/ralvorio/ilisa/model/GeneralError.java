/*
 * Error type that only passes its message to AbstractError.
 */
package be.ralvorio.ilisa.model;

public class GeneralError extends AbstractError {
    public GeneralError(final String errorMessage) {
        super(errorMessage);
    }
}
