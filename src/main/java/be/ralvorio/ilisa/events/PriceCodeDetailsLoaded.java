/*
 * Wraps one ElisaPriceCodeDetails object by reference; setElisaPriceCodeDetails can replace it,
 * and getElisaPriceCodeDetails returns whichever was stored last.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.ElisaPriceCodeDetails;

public class PriceCodeDetailsLoaded {

    /**
     * Null if null was passed and never replaced.
     */
    private ElisaPriceCodeDetails elisaPriceCodeDetails;

    public PriceCodeDetailsLoaded(ElisaPriceCodeDetails elisaPriceCodeDetails) {
        this.elisaPriceCodeDetails = elisaPriceCodeDetails;
    }

    public ElisaPriceCodeDetails getElisaPriceCodeDetails() {
        return elisaPriceCodeDetails;
    }

    public void setElisaPriceCodeDetails(ElisaPriceCodeDetails elisaPriceCodeDetails) {
        this.elisaPriceCodeDetails = elisaPriceCodeDetails;
    }
}
