/*
 * Binds one history row by turning the adapter index into a history-list index, then attaching
 * that element's display data, drag tag and listeners.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;

class HistoryViewHolder extends DragAndDropViewHolder {

    private DragAndDropHistoryItemView historyView;
    final DragAndDropAdapter adapter;

    HistoryViewHolder(DragAndDropAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        historyView = ((DragAndDropHistoryItemView) v);
    }

    @Override
    public void bind(int position) {

        // Subtracting the take-me-there count and then the current-position row undoes the
        // adapter's ordering; example: with a position row and two take-me-there entries, adapter
        // index 5 maps to history index 2.
        if (adapter.takeMeThereList != null) {
            position -= adapter.takeMeThereList.size();
        }

        if (adapter.currentPositionProvider != null) {
            position--;
        }

        HistoryElement<Location2> item = adapter.items.get(position);
        historyView.setHistoryElement(adapter.config, item);

        historyView.setTag(R.id.tag_drag_and_drop, item.getValue());
        // Fresh listeners are created on every bind, since a recycled holder may now show a
        // different element.
        historyView.setOnFavoriteClickedListener(new FavoriteClickListener(adapter, this));

        historyView.setOnClickListener(new HistoryItemClickListener(adapter, item));
    }

}
