/*
 * Holds one Buyer, set once in the constructor and never reassigned, for receivers to read.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.model.Buyer;

public class BuyerAddedEvent {

    private final Buyer buyer;

    public BuyerAddedEvent(Buyer buyer) {
        this.buyer = buyer;
    }

    public Buyer getBuyer() {
        return buyer;
    }
}
