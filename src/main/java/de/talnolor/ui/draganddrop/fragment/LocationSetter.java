/*
 * Wraps a LocationSelectionListener and forwards every chosen location to it together with the
 * fixed value 10000.
 */
package de.talnolor.ui.draganddrop.fragment;

import de.talnolor.data.Location2;
import de.talnolor.location.listener.LocationSelectionListener;

public class LocationSetter {

    private LocationSelectionListener locator;

    public LocationSetter(LocationSelectionListener locator) {
        this.locator = locator;
    }

    public void setLocation(Location2 location) {
        locator.onLocationSelected(location, 10000);
    }

}
