package de.talnolor.navigation;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;

public final class NavigationSupport {

    private NavigationSupport() {
    }

    /**
     * @return true if the connection cannot be navigated, because it has arrived already
     */
    public static boolean isUnsupported(ConnectionRef connection) {
        DateTime arrival = new DateTime(connection.getDateTime().getDate(), connection.getArrival().getTime());
        return arrival.getTime() < System.currentTimeMillis();
    }
}
