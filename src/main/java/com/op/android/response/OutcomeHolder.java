/*
 * Wraps an Outcome in a Serializable object so it can travel where serialization is needed.
 */
package com.op.android.response;

import java.io.Serializable;

public class OutcomeHolder implements Serializable{

    private Outcome outcome;

    public OutcomeHolder(Outcome outcome) {
        this.outcome = outcome;
    }

    public Outcome getOutcome() {
        return outcome;
    }
}
