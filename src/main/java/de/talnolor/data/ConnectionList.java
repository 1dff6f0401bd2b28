package de.talnolor.data;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections found for a request, in time order, with the scroll contexts that fetch the
 * earlier and the later ones (null where there are none).
 */
public class ConnectionList {

    private final ConnectionRequest request;
    private final List<ConnectionRef> connections;
    private String earlierContext;
    private String laterContext;

    public ConnectionList(ConnectionRequest request, List<ConnectionRef> connections, String earlierContext, String laterContext) {
        this.request = request;
        this.connections = new ArrayList<>(connections);
        this.earlierContext = earlierContext;
        this.laterContext = laterContext;
    }

    public int size() {
        return connections.size();
    }

    public ConnectionRef get(int index) {
        return connections.get(index);
    }

    /**
     * @return a copy of the connections, which later pages leave as it is
     */
    public List<ConnectionRef> getConnections() {
        return new ArrayList<>(connections);
    }

    /**
     * @return whether earlier connections can be fetched, so that a pager shows a page before the
     * first connection
     */
    public boolean hasLeadingPage() {
        return earlierContext != null;
    }

    public ConnectionRequest getRequest() {
        return request;
    }

    /**
     * @return the scroll context towards SCROLL_UP (earlier) or SCROLL_DOWN (later) connections
     */
    public String getScrollContext(ConnectionRequestType type) {
        return type == ConnectionRequestType.SCROLL_UP ? earlierContext : laterContext;
    }

    /**
     * Adds a page fetched with getScrollContext(type): before the first connection for SCROLL_UP,
     * after the last for SCROLL_DOWN.
     */
    public void extend(ConnectionRequestType type, ConnectionList page) {
        if (type == ConnectionRequestType.SCROLL_UP) {
            connections.addAll(0, page.connections);
            earlierContext = page.earlierContext;
        } else {
            connections.addAll(page.connections);
            laterContext = page.laterContext;
        }
    }

    /**
     * Puts a connection in the place of another, e.g. its refreshed copy.
     */
    public void replace(ConnectionRef old, ConnectionRef fresh) {
        int index = connections.indexOf(old);
        if (index >= 0) {
            connections.set(index, fresh);
        }
    }
}
