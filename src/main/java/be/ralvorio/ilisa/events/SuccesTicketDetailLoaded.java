package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.TicketDetail;

/**
 * Indicates a successful TicketDetail response to be loaded
 *
 */
public class SuccesTicketDetailLoaded {

    /**
     * The field is named like its type. Java keeps field names and type names apart, so this
     * compiles.
     */
    private final TicketDetail TicketDetail;

    public SuccesTicketDetailLoaded(TicketDetail TicketDetail) {
        this.TicketDetail = TicketDetail;
    }

    public TicketDetail getTicketDetail() {
        return TicketDetail;
    }
}
