package be.ralvorio.ilisa.events;

/**
 * This event will be fired when the user wants to select a ticket type.
 *
 */
public class SelectTicketTypeEvent {

    /**
     * Package-private, so classes in this package can write it without using the setter.
     */
    boolean isUpgrade;

    public SelectTicketTypeEvent(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }
}
