/*
 * Turns adapter row selections into calls on the fragment's LocationSetter, and does nothing when
 * no setter was supplied.
 */
package de.talnolor.ui.draganddrop.fragment;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.draganddrop.adapter.DragAndDropListener;

class DragAndDropFragmentListener implements DragAndDropListener {

    final DragAndDropFragment fragment;

    DragAndDropFragmentListener(DragAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHistoryItemSelected(HistoryElement<Location2> item) {
        if (fragment.locationSetter != null) {
            // History rows pass the element's value, the same object the row uses as its drag tag.
            fragment.locationSetter.setLocation(item.getValue());
        }
    }

    @Override
    public void onLocationSelected(Location2 currentPosition) {
        if (fragment.locationSetter != null) {
            // The permission is checked at click time; without it the user gets the settings
            // snackbar and no location is set.
            if (fragment.permissionChecker.hasPermission()) {
                fragment.locationSetter.setLocation(currentPosition);
            } else {
                fragment.showLocationPermissionSnackbar();
            }
        }
    }


    @Override
    public void onTakeMeThereSelected(TakeMeThereItem takeMeThereEntry) {
        if (fragment.locationSetter != null) {
            // Take-me-there rows pass the entry's location, matching the drag tag set on that row.
            fragment.locationSetter.setLocation(takeMeThereEntry.getLocation());
        }
    }
}
