/*
 * Forwards a click on a history row to the adapter's listener with the element captured at bind
 * time. The listener is looked up on each click, so one set later still receives it, and a null
 * listener makes the click do nothing.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;

class HistoryItemClickListener implements View.OnClickListener {

    private final HistoryElement<Location2> item;
    final DragAndDropAdapter adapter;

    HistoryItemClickListener(DragAndDropAdapter adapter, HistoryElement<Location2> item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onHistoryItemSelected(item);
        }
    }

}
