package de.talnolor.ui.draganddrop.adapter;

import de.talnolor.data.Location2;

/**
 * Supplies the current position that the list's first tile shows.
 */
public interface CurrentPositionProvider {

    Location2 getPosition();
}
