/*
 * Wraps one AbstractError; setError can replace it after construction, so getError returns
 * whichever was stored last.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.model.AbstractError;

public class ErrorLoaded {

    private AbstractError error;

    public ErrorLoaded(AbstractError errors) {
        this.error = errors;
    }

    public AbstractError getError() {
        return error;
    }

    public void setError(AbstractError error) {
        this.error = error;
    }


}
