package de.talnolor.location.request;

import android.location.Location;

/**
 * Accepts a stored fix only if it is at most the given number of milliseconds old.
 */
public class LocationAgeFilter {

    private final int maxAge;

    public LocationAgeFilter(int maxAge) {
        this.maxAge = maxAge;
    }

    public boolean accept(Location location) {
        return System.currentTimeMillis() - location.getTime() <= maxAge;
    }
}
