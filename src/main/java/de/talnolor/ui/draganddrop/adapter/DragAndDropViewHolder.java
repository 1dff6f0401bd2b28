package de.talnolor.ui.draganddrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tile of the drag and drop list, bound to a row of its adapter.
 */
public abstract class DragAndDropViewHolder extends RecyclerView.ViewHolder {

    DragAndDropViewHolder(DragAndDropAdapter adapter, View view) {
        super(view);
    }

    public abstract void bind(int position);
}
