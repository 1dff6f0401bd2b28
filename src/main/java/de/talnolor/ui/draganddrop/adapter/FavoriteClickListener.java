/*
 * Reacts when a history row's favorite state changes at the end of a drag by telling the adapter
 * to animate that row to a new index. Adding a favorite moves the row to the first history index.
 * Removing one moves it to just after the run of favorites at the start of the history list.
 */
package de.talnolor.ui.draganddrop.adapter;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.ui.draganddrop.view.OnFavoriteClickedListener;

class FavoriteClickListener implements OnFavoriteClickedListener {

    private final HistoryViewHolder holder;
    final DragAndDropAdapter adapter;

    FavoriteClickListener(DragAndDropAdapter adapter, HistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDragEnded(boolean hasFavorite) {
        // The layout position is read when the callback fires, so it reflects where the row sits
        // now rather than where it was bound.
        int currentPosition = holder.getLayoutPosition();

        if (hasFavorite) {
            // favorite added, move to the top of the history items
            int itemPosition = adapter.takeMeThereList != null ? adapter.takeMeThereList.size() : 0;
            // Example: a current-position row and two take-me-there entries give target index 3.
            itemPosition = adapter.currentPositionProvider != null ? itemPosition + 1 : itemPosition;
            adapter.notifyItemMoved(currentPosition, itemPosition);
        } else {
            // favorite removed, show directly below fix favorites
            int index = countLeadingFixedItems();
            // Example: three leading favorites, two take-me-there entries and a current-position
            // row give 3 + 2 + 1 = 6.
            int itemPosition = adapter.takeMeThereList != null ? index + adapter.takeMeThereList.size() : index;
            itemPosition = adapter.currentPositionProvider != null ? itemPosition + 1 : itemPosition;
            adapter.notifyItemMoved(currentPosition, itemPosition);
        }
    }

    /**
     * Counts consecutive favorites from the start of the history list and stops at the first
     * non-favorite; an empty list or a non-favorite first element gives 0.
     */
    private int countLeadingFixedItems() {
        int index = 0;
        for (HistoryElement<Location2> item : adapter.items) {
            if (item.isFavorite()) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

}
