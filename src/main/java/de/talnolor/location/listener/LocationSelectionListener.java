package de.talnolor.location.listener;

import de.talnolor.data.Location2;

/**
 * Gets a location the user chose, for example from the favourites grid.
 */
public interface LocationSelectionListener {

    void onLocationSelected(Location2 location, int requestCode);
}
