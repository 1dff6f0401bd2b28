/*
 * Wraps one TicketData object by reference; setTicketData can replace it, so getTicketData returns
 * the last one stored.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.TicketData;

public class TicketPriceLoaded {

    private TicketData ticketData;

    public TicketPriceLoaded(TicketData ticketData) {
        this.ticketData = ticketData;
    }

    public TicketData getTicketData() {
        return ticketData;
    }

    public void setTicketData(TicketData ticketData) {
        this.ticketData = ticketData;
    }
}
