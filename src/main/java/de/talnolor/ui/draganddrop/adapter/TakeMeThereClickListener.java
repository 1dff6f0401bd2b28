/*
 * On a click, passes one take-me-there destination, fixed when the listener is built, to the
 * adapter's listener; that listener is read at click time, so one set later still counts.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

import de.talnolor.data.takemethere.TakeMeThereItem;

class TakeMeThereClickListener implements View.OnClickListener {

    final DragAndDropAdapter adapter;
    private final TakeMeThereItem item;

    TakeMeThereClickListener(DragAndDropAdapter adapter, TakeMeThereItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Ignored when no listener has been set.
     */
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTakeMeThereSelected(item);
        }
    }
}
