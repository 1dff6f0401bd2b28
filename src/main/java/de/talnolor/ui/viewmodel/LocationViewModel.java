/*
 * Wraps a location for a location view and gives back the location and its name; the context
 * passed in is not kept.
 */
package de.talnolor.ui.viewmodel;

import android.content.Context;

import de.talnolor.data.Location2;

/**
 * What a location view shows of a location.
 */
public class LocationViewModel {

    private final Location2 location;

    public LocationViewModel(Context context, Location2 location) {
        this.location = location;
    }

    public Location2 getLocation() {
        return location;
    }

    public CharSequence getName() {
        return location.getName();
    }
}
