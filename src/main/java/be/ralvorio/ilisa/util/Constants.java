package be.ralvorio.ilisa.util;

/**
 * Shared keys. Changing a string value means entries saved under the old string are no longer
 * found.
 */
public class Constants {

    /* **********************************************************************
     * CACHED AUTO ATTRIBUTES
     * ********************************************************************** */

    /**
     * Keeps track of if the user has attempted to auto restore or not.
     */
    public static final String PREF_ATTEMPTED_AUTO_RESTORE = "pref_attempted_auto_restore";

    /**
     * Keeps track of if we have saved the ticket to the device or not.
     */

    public static final String PREF_SAVED_TICKET = "pref_saved_ticket";

    /**
     * Keeps track of if the user bought a ticket before.
     */

    public static final String PURCHASED_TICKET_BEFORE = "purchased_ticket_before";

}
