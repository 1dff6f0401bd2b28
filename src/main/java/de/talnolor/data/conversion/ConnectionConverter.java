package de.talnolor.data.conversion;

import de.talnolor.data.ConnectionRef;

import java.io.Serializable;

/**
 * Turns a connection into the form that is sent to the watch, and back. Connections are
 * serializable themselves, so that form is the connection.
 */
public final class ConnectionConverter {

    private ConnectionConverter() {
    }

    public static Serializable toSerializable(ConnectionRef connection) {
        return connection;
    }

    public static ConnectionRef fromSerializable(Serializable serializable) {
        return (ConnectionRef) serializable;
    }
}
