package de.talnolor.data.request.connection;

import android.content.Context;

import de.talnolor.app.AppError;
import de.talnolor.connector.Connector;
import de.talnolor.connector.ConnectorFactory;
import de.talnolor.connector.TripQuery;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestResult;
import de.talnolor.net.hci.HciConnection;

/**
 * Runs the connection requests of a screen and reports them to its callback: the search, pages of
 * earlier and later connections, and the refresh of one connection. Each call blocks until its
 * request is over, so call it off the main thread; cancel may be called from any thread.
 */
public class ConnectionSearch {

    private final Connector connector;
    private final ConnectionRequest request;
    private final ConnectionSearchCallback callback;
    private volatile TripQuery running;

    public ConnectionSearch(Context context, ConnectionRequest request, ConnectionSearchCallback callback) {
        this.connector = ConnectorFactory.create(context);
        this.request = request;
        this.callback = callback;
    }

    /**
     * @return the connections found, or null if the search failed
     */
    public ConnectionList search() {
        TripQuery query = TripQuery.forTrip(request);
        if (run(query, ConnectionRequestType.SEARCH)) {
            callback.onListExtended(ConnectionRequestType.SEARCH, query.getConnectionList());
        }
        callback.onRequestFinished(ConnectionRequestType.SEARCH);
        return query.getConnectionList();
    }

    /**
     * Adds the earlier (SCROLL_UP) or later (SCROLL_DOWN) connections to the list.
     */
    public void scroll(ConnectionList list, ConnectionRequestType type) {
        TripQuery query = TripQuery.scroll(list, type);
        if (run(query, type)) {
            list.extend(type, query.getConnectionList());
            callback.onListExtended(type, list);
        }
        callback.onRequestFinished(type);
    }

    /**
     * Rebuilds the connection with current realtime data and puts it in the old one's place.
     */
    public void refresh(ConnectionRef connection, ConnectionList list) {
        TripQuery query = TripQuery.reconstruction(((HciConnection) connection).getReconstructionContext());
        if (run(query, ConnectionRequestType.REFRESH)) {
            ConnectionRef fresh = query.getConnectionList().get(0);
            if (list != null) {
                list.replace(connection, fresh);
            }
            callback.onConnectionLoaded(fresh, list);
        }
        callback.onRequestFinished(ConnectionRequestType.REFRESH);
    }

    public void cancel() {
        TripQuery query = running;
        if (query != null) {
            query.getToken().cancel();
        }
    }

    private boolean run(TripQuery query, ConnectionRequestType type) {
        running = query;
        try {
            RequestResult result = connector.query(query);
            if (result.getErrorCode() == ErrorCode.CANCELLED) {
                callback.onCancel();
            } else if (!result.isSuccessful()) {
                callback.onRequestError(result.getError());
            }
            return result.isSuccessful();
        } catch (RuntimeException e) {
            callback.onError(new AppError(e));
            return false;
        } finally {
            running = null;
        }
    }
}
