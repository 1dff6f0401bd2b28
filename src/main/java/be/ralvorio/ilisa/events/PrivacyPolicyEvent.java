package be.ralvorio.ilisa.events;

/**
 * Class to notify of the selection of the privacy policy.
 *
 */
public class PrivacyPolicyEvent {

    /**
     * No fields; the event type alone is the message.
     */
    public PrivacyPolicyEvent() {
    }
}
