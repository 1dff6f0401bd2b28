package de.talnolor.ui.draganddrop.fragment;

import android.location.Location;

import de.talnolor.app.location.LocationServiceListener;

/**
 * Brings the current position tile up to date when the device moves.
 */
class FragmentLocationServiceListener implements LocationServiceListener {

    final DragAndDropFragment fragment;

    FragmentLocationServiceListener(DragAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        fragment.updateCurrentPosition();
    }
}
