package be.ralvorio.ilisa.events;

/**
 * This event used to order a new ticket
 *
 */
public class OrderNewTicketEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public OrderNewTicketEvent() {}

}
