package de.talnolor.search.listener;

import de.talnolor.data.Location2;
import de.talnolor.location.listener.LocationSelectionListener;

/**
 * Gets the station picked in the location search screen: the screen's LocationSelectionListener
 * under the stop picker's name.
 */
public interface StationSelectionListener extends LocationSelectionListener {

    void onStationSelected(Location2 station, int flag);

    @Override
    default void onLocationSelected(Location2 location, int requestCode) {
        onStationSelected(location, requestCode);
    }
}
