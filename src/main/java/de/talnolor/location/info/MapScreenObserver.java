/*
 * Updates the map when the observed location changes. On tablets the parent container is refreshed
 * instead. On phones the old location and state are cleared and a new state is set, which does
 * nothing while mapScreen is still null.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Location2;
import de.talnolor.utils.LayoutMode;

class MapScreenObserver implements Observer {
    final LocationInfoFragment fragment;

    MapScreenObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object data) {
        onMapScreenChanged((Location2)data);
    }

    public void onMapScreenChanged(@Nullable Location2 loc) {
        if (LayoutMode.isTabletLayout) {
            fragment.getParentContainer().refresh();
        } else {
            fragment.applyMapState(fragment.mapScreen);
            fragment.initMapScreen(fragment.mapScreen);
        }
    }
}
