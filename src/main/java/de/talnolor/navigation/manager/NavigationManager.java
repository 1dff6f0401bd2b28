package de.talnolor.navigation.manager;

import de.talnolor.data.ConnectionRef;

/**
 * The navigation of one connection, as the app keeps it while the user follows the connection.
 * The device's step-by-step guidance is not part of this build (README).
 */
public class NavigationManager {

    private final ConnectionRef connection;

    public NavigationManager(ConnectionRef connection) {
        this.connection = connection;
    }

    public ConnectionRef getConnection() {
        return connection;
    }
}
