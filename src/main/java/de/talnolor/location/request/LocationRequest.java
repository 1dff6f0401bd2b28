package de.talnolor.location.request;

import de.talnolor.location.LocationCallback;

/**
 * One request for the device's position: whom to answer, how long to wait for a fix, and which
 * stored fix may answer it at once.
 */
public class LocationRequest {

    private final LocationCallback callback;
    private long timeout;
    private LocationAgeFilter filter;

    public LocationRequest(LocationCallback callback) {
        this.callback = callback;
    }

    public LocationRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LocationRequest setFilter(LocationAgeFilter filter) {
        this.filter = filter;
        return this;
    }

    public LocationCallback getCallback() {
        return callback;
    }

    public long getTimeout() {
        return timeout;
    }

    public LocationAgeFilter getFilter() {
        return filter;
    }
}
