package de.talnolor.ui.draganddrop.fragment;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

class TakeMeThereListener implements TakeMeThereView.OnItemSelectedListener {

    final DragAndDropFragment fragment;

    TakeMeThereListener(DragAndDropFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * As with the grid's selections, nothing happens when the fragment has no location setter.
     */
    @Override
    public void onItemSelected(TakeMeThereItem item) {
        if (fragment.locationSetter != null) {
            fragment.locationSetter.setLocation(item.getLocation());
        }
    }
}
