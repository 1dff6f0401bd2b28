package be.ralvorio.ilisa.events;

/**
 * This event will be fired when the user wants to select the stationTo.
 *
 */
public class SelectStationToEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public SelectStationToEvent() {}
}
