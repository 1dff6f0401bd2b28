/*
 * Grows a latitude/longitude box point by point, with each include widening the four edges to
 * cover the new points.
 */
package de.talnolor.maps.geometry;

import de.talnolor.data.GeoPoint;

/**
 * The smallest area, north-up, that holds the points included so far.
 */
public class BoundsBuilder {

    /**
     * These sentinel extremes let the first point set all four edges. Until a point is included,
     * south exceeds north, which is what isEmpty tests.
     */
    private int south = Integer.MAX_VALUE;
    private int west = Integer.MAX_VALUE;
    private int north = Integer.MIN_VALUE;
    private int east = Integer.MIN_VALUE;

    /**
     * Including (10, 20) and then (30, 5), as latitude and longitude, gives south 10, north 30,
     * west 5 and east 20.
     */
    public BoundsBuilder include(GeoPoint... points) {
        for (GeoPoint point : points) {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return this;
    }

    /**
     * @return whether no point has been included
     */
    public boolean isEmpty() {
        return south > north;
    }

    public GeoPoint getSouthWest() {
        return new GeoPoint(south, west);
    }

    public GeoPoint getNorthEast() {
        return new GeoPoint(north, east);
    }
}
