package de.talnolor.navigation;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTimeUtils;

public final class NavigationSupport {

    private NavigationSupport() {
    }

    /**
     * @return true if the connection cannot be navigated, because it has arrived already
     */
    public static boolean isUnsupported(ConnectionRef connection) {
        return DateTimeUtils.arrival(connection).getTime() < System.currentTimeMillis();
    }
}
