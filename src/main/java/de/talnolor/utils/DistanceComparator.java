/*
 * Sorts locations nearest first by each one's distance in whole metres to a fixed point.
 */
package de.talnolor.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;

import java.util.Comparator;

/**
 * Orders locations by their distance to a point, nearest first.
 */
public class DistanceComparator implements Comparator<Location2> {

    private final GeoPoint point;

    public DistanceComparator(GeoPoint point) {
        this.point = point;
    }

    @Override
    public int compare(Location2 a, Location2 b) {
        // Locations at the same rounded distance compare equal, so a stable sort keeps their input
        // order.
        return Integer.compare(GeoUtils.distance(a.getGeoPoint(), point), GeoUtils.distance(b.getGeoPoint(), point));
    }
}
