package de.talnolor.maps.data;

import de.talnolor.maps.geometry.BoundsBuilder;

/**
 * What a map shows for something put on it: the area to show.
 */
public class MapState {

    private final BoundsBuilder bounds;

    public MapState(BoundsBuilder bounds) {
        this.bounds = bounds;
    }

    public BoundsBuilder getBounds() {
        return bounds;
    }
}
