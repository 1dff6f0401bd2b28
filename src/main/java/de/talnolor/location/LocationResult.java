package de.talnolor.location;

import android.location.Location;

import de.talnolor.data.GeoPoint;

/**
 * A fix of the device's location manager; its accuracy is a radius in metres.
 */
public class LocationResult implements LocationFix {

    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint getPoint() {
        return new GeoPoint((int) Math.round(location.getLatitude() * 1E6), (int) Math.round(location.getLongitude() * 1E6));
    }

    @Override
    public AccuracyUnit getAccuracyUnit() {
        return AccuracyUnit.METERS;
    }

    @Override
    public int getAccuracy() {
        return Math.round(location.getAccuracy());
    }
}
