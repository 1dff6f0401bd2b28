package be.ralvorio.ilisa.events;

/**
 * This event will be fired when the user wants to select a product type.
 *
 */
public class SelectProductTypeEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public SelectProductTypeEvent() {}
}
