/*
 * Holds one fixed latitude and longitude pair; Location2.getGeoPoint builds a new one on each
 * call.
 */
package de.talnolor.data;

import java.io.Serializable;

/**
 * A point on the map, in microdegrees.
 */
public class GeoPoint implements Serializable {

    private final int latitude;
    private final int longitude;

    /**
     * Latitude comes first, unlike Location2's getGeoX and getGeoY order.
     */
    public GeoPoint(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }
}
