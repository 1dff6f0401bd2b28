package de.talnolor.location;

import de.talnolor.data.GeoPoint;

/**
 * A position of the device and how accurate it is.
 */
public interface LocationFix {

    GeoPoint getPoint();

    AccuracyUnit getAccuracyUnit();

    int getAccuracy();
}
