package be.ralvorio.ilisa.events;

/**
 * Class to indicate that the ticket detail can be shown.
 */
public class ShowTicketDetailEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public ShowTicketDetailEvent() {
    }
}
