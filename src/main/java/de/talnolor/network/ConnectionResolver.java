package de.talnolor.network;

import android.content.Context;

import de.talnolor.connector.ConnectorFactory;
import de.talnolor.connector.TripQuery;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * Rebuilds the connection of a request parsed from a link (its reconstruction context) with
 * current realtime data.
 */
public final class ConnectionResolver {

    private ConnectionResolver() {
    }

    /**
     * Blocks until the connection is rebuilt or the request failed, was cancelled through the
     * token, or has no context. The listener hears onData and onComplete on success and
     * onFinished in every case; a failure is the null result alone, which the caller reports.
     *
     * @return the connection, or null
     */
    public static ConnectionRef resolve(Context context, ConnectionRequest request, RequestToken token, RequestListener listener) {
        try {
            if (request.getReconstructionContext() == null) {
                return null;
            }
            TripQuery query = TripQuery.reconstruction(request.getReconstructionContext());
            query.setToken(token);
            if (!ConnectorFactory.create(context).query(query).isSuccessful()) {
                return null;
            }
            listener.onData(query.getData());
            listener.onComplete();
            return query.getConnectionList().get(0);
        } finally {
            listener.onFinished();
        }
    }
}
