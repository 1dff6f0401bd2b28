/*
 * Measures the great-circle distance between two points with the haversine formula on a sphere of
 * radius 6371 km.
 */
package de.talnolor.utils;

import de.talnolor.data.GeoPoint;

public class GeoUtils {

    /**
     * @return the distance between the points on the earth's surface, in metres
     */
    public static int distance(GeoPoint a, GeoPoint b) {
        // Coordinates are integer millionths of a degree, so dividing by 1E6 gives degrees, e.g.
        // 50850000 becomes 50.85.
        double lat1 = Math.toRadians(a.getLatitude() / 1E6);
        double lat2 = Math.toRadians(b.getLatitude() / 1E6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitude() - a.getLongitude()) / 1E6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
