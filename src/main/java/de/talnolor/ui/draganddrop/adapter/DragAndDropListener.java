/*
 * Callbacks through which the adapter's row click listeners report the history element, current
 * position or take-me-there entry the user picked.
 */
package de.talnolor.ui.draganddrop.adapter;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.takemethere.TakeMeThereItem;

public interface DragAndDropListener {

    void onHistoryItemSelected(HistoryElement<Location2> item);

    void onLocationSelected(Location2 currentPosition);

    void onTakeMeThereSelected(TakeMeThereItem takeMeThereEntry);

}
