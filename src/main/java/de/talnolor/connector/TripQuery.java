package de.talnolor.connector;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.network.RequestToken;

/**
 * One trip request for a Connector: a search, a page of earlier or later connections, or the
 * reconstruction of one connection. After the query it holds the server's answer and the
 * connections parsed from it.
 */
public class TripQuery {

    private final ConnectionRequest request;
    private final HCIRequest hciRequest;
    private RequestToken token = new RequestToken();
    private byte[] data;
    private ConnectionList connectionList;

    private TripQuery(ConnectionRequest request, HCIRequest hciRequest) {
        this.request = request;
        this.hciRequest = hciRequest;
    }

    public static TripQuery forTrip(ConnectionRequest request) {
        return new TripQuery(request, HciRequests.tripSearch(request, null));
    }

    /**
     * The earlier (SCROLL_UP) or later (SCROLL_DOWN) connections next to the list's.
     */
    public static TripQuery scroll(ConnectionList list, ConnectionRequestType type) {
        return new TripQuery(list.getRequest(), HciRequests.tripSearch(list.getRequest(), list.getScrollContext(type)));
    }

    /**
     * The connection of a reconstruction context, rebuilt with current realtime data.
     */
    public static TripQuery reconstruction(String context) {
        return new TripQuery(ConnectionRequest.parse(context), HciRequests.reconstruction(context));
    }

    public ConnectionRequest getRequest() {
        return request;
    }

    HCIRequest getHciRequest() {
        return hciRequest;
    }

    public RequestToken getToken() {
        return token;
    }

    public void setToken(RequestToken token) {
        this.token = token;
    }

    /**
     * @return the server's answer, or null before a successful query
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @return the connections of the answer, or null before a successful query
     */
    public ConnectionList getConnectionList() {
        return connectionList;
    }

    void setResult(byte[] data, ConnectionList connectionList) {
        this.data = data;
        this.connectionList = connectionList;
    }
}
