package de.talnolor.data.request.connection;

import android.content.Context;

/**
 * How the connection details show a connection.
 */
public class ConnectionOptions {

    private ConnectionOptions() {
    }

    /**
     * @param request the request the connection was found by, or null
     * @return the options the app's settings give
     */
    public static ConnectionOptions create(Context context, ConnectionRequest request) {
        return new ConnectionOptions();
    }
}
