package be.ralvorio.ilisa.events;

/**
 * This event will be fired when the user wants to open the webview.
 *
 */
public class OpenWebviewEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public OpenWebviewEvent() {}
}
