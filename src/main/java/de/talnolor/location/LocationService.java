package de.talnolor.location;

import de.talnolor.location.request.LocationRequest;

/**
 * Finds the device's position for a request and answers through the request's callback.
 */
public interface LocationService {

    void requestLocation(LocationRequest request);
}
