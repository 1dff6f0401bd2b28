package de.talnolor.app.location;

import android.location.Location;

/**
 * Told by the LocationService when the device's position changes.
 */
public interface LocationServiceListener {

    void onLocationChanged(Location location);
}
