/*
 * Immutable carrier for one change to a stored connection: the connection itself and, optionally,
 * the request that produced it and a time span. StoredConnectionCache.applyFlag compares this time
 * span's getTime with the stored entry's and keeps the stored connection when the new value is
 * smaller.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;

public class ConnectionUpdate {

    private final ConnectionRequest request;
    private final ConnectionRef connection;
    private final DateTime timeSpan;

    public ConnectionUpdate(@Nullable ConnectionRequest request,
                            @NonNull ConnectionRef connection,
                            @Nullable DateTime timeSpan) {

        this.request = request;
        this.connection = connection;
        this.timeSpan = timeSpan;
    }

    @Nullable
    public ConnectionRequest getRequest() {
        return request;
    }

    @NonNull
    public ConnectionRef getConnection() {
        return connection;
    }

    @Nullable
    public DateTime getTimeSpan() {
        return timeSpan;
    }
}
