/*
 * Binds one take-me-there row. The adapter index is shifted past the optional current-position row
 * to index into the take-me-there store. The entry's location becomes the drag tag, and clicks
 * report the entry itself.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.draganddrop.view.DragAndDropTakeMeThereItemView;

class TakeMeThereViewHolder extends DragAndDropViewHolder {

    final DragAndDropAdapter adapter;
    DragAndDropTakeMeThereItemView takeMeThereView;

    TakeMeThereViewHolder(DragAndDropAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        takeMeThereView = ((DragAndDropTakeMeThereItemView) v);
    }

    @Override
    public void bind(int position) {
        position = adapter.currentPositionProvider != null ? position - 1 : position;
        // No null check is needed here because the adapter only yields this view type when a
        // take-me-there list exists; example: with a position row, adapter index 1 reads entry 0.
        TakeMeThereItem takeMeThereEntry = adapter.takeMeThereList.get(position);
        takeMeThereView.setTakeMeThereItem(takeMeThereEntry);
        takeMeThereView.setTag(R.id.tag_drag_and_drop, takeMeThereEntry.getLocation());
        takeMeThereView.setOnClickListener(new TakeMeThereClickListener(adapter, takeMeThereEntry));
    }
}
