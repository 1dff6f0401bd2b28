package de.talnolor.data;

import java.io.Serializable;
import java.util.List;

/**
 * The line a section travels along, as points in travel order.
 */
public class Polyline implements Serializable {

    private final List<GeoPoint> points;

    public Polyline(List<GeoPoint> points) {
        this.points = points;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
