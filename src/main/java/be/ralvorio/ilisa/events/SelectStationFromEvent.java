package be.ralvorio.ilisa.events;

/**
 * This event will be fired when the user wants to select the stationFrom.
 *
 */
public class SelectStationFromEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public SelectStationFromEvent() {}
}
