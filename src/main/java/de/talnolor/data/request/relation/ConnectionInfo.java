/*
 * Holds, unchanged after construction, a request, the address where its connections can be
 * fetched, and the time from which they are ready; the getters return exactly what the constructor
 * got.
 */
package de.talnolor.data.request.relation;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.Request;

/**
 * Where the connections of a request can be fetched, and since when.
 */
public class ConnectionInfo {

    private final Request request;
    private final String url;
    private final DateTime readyTime;

    public ConnectionInfo(Request request, String url, DateTime readyTime) {
        this.request = request;
        this.url = url;
        this.readyTime = readyTime;
    }

    public Request getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public DateTime getReadyTime() {
        return readyTime;
    }
}
