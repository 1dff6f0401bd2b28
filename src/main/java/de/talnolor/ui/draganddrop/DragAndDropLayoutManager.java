/*
 * Lays the drag and drop list out as a grid and attaches a touch helper to the given list view, so
 * that a long press lifts a tile and moves it in any direction. The helper asks the callback on
 * each long press, so a change to the flag takes effect without attaching the helper again.
 */
package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The grid of the drag and drop list; while dragging is enabled, a long press lifts a tile and
 * drops it at another place.
 */
public class DragAndDropLayoutManager extends GridLayoutManager {

    private boolean dragEnabled = true;

    public DragAndDropLayoutManager(Context context, RecyclerView recyclerView, int spanCount) {
        super(context, spanCount);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    private class DragCallback extends ItemTouchHelper.SimpleCallback {

        DragCallback() {
            // All four drag directions are allowed, and the swipe directions are 0, so swiping is
            // off and onSwiped is never reached.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return dragEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // Positions are read from the holders at move time, and only the adapter is told of
            // the move.
            recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
