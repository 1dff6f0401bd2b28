package de.talnolor.location.listener;

import de.talnolor.data.Location2;

/**
 * Gets the current position that a CurrentPositionResolver found, or null if it found none.
 */
public interface PositionCallback {

    void onLocationChanged(Location2 currentPosition, int requestCode);
}
