/*
 * Binds the single current-position row: the provider's location becomes the view's drag tag and
 * its displayed location, and clicks go to a listener built from the adapter and the same
 * provider.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.ui.draganddrop.view.DragAndDropCurrentPositionItemView;

class CurrentPositionViewHolder extends DragAndDropViewHolder {

    final DragAndDropAdapter adapter;
    DragAndDropCurrentPositionItemView positionView;

    CurrentPositionViewHolder(DragAndDropAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        positionView = ((DragAndDropCurrentPositionItemView) v);
    }

    @Override
    public void bind(int position) {
        // The position argument is not used, because this row only ever sits at adapter index 0.
        positionView.setTag(R.id.tag_drag_and_drop, adapter.currentPositionProvider.getPosition());
        positionView.update();
        positionView.setLocation(adapter.currentPositionProvider.getPosition());
        positionView.setOnClickListener(new CurrentPositionClickListener(adapter, adapter.currentPositionProvider));
    }
}
