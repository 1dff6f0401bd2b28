package de.talnolor.storage;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.io.Serializable;

/**
 * A connection as ConnectionStorage keeps it, under its id: the connection's own id unless
 * another is given.
 */
public class StoredConnectionData implements Serializable {

    public final String id;
    public final ConnectionRef connection;
    public final DateTime timeSpan;
    public final ConnectionRequest request;

    public StoredConnectionData(String id, ConnectionRef connection, DateTime timeSpan,
                                ConnectionRequest request) {
        this.id = id != null ? id : connection.getId();
        this.connection = connection;
        this.timeSpan = timeSpan;
        this.request = request;
    }
}
