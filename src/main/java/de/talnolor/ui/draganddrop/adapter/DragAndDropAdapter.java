/*
 * Supplies the rows of a RecyclerView grid in a fixed order: an optional current-position row at
 * index 0, then the take-me-there entries, then the history elements. getItemCount adds up the
 * three sources, and getItemViewType maps an index to one of three view types. onCreateViewHolder
 * inflates the matching layout and holder, and each holder's bind turns the adapter index back
 * into an index into its own source. Holders and click listeners read this adapter's
 * package-visible fields directly, so those fields act as shared state for the whole package.
 */
package de.talnolor.ui.draganddrop.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.takemethere.TakeMeThereStore;

import java.util.List;

/**
 * Adapter which creates views for the drag and drop list. The list shows the take me there list, the current position
 * (if available) and the history items.
 */
public class DragAndDropAdapter extends RecyclerView.Adapter<DragAndDropViewHolder> {

    AppContext config;
    List<HistoryElement<Location2>> items;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any other value
     * falls through to a history row.
     */
    private final int typeHistory = 0;
    private final int typeTakeMeThere = 1;
    private final int typeCurrentPosition = 2;
    /**
     * Non-null reserves the first row for the current position; null removes that row entirely and
     * shifts every other index down by one.
     */
    CurrentPositionProvider currentPositionProvider;
    /**
     * Null means there are no take-me-there rows, so history follows directly after the optional
     * current-position row.
     */
    TakeMeThereStore takeMeThereList;
    /**
     * May stay null; click listeners check it before forwarding a selection.
     */
    DragAndDropListener listener;

    public DragAndDropAdapter(AppContext config, @NonNull List<HistoryElement<Location2>> items, @Nullable TakeMeThereStore takeMeThereList, @Nullable CurrentPositionProvider currentPositionProvider) {
        this.config = config;
        this.items = items;
        this.takeMeThereList = takeMeThereList;
        this.currentPositionProvider = currentPositionProvider;
    }

    public void setListener(DragAndDropListener listener) {
        this.listener = listener;
    }

    @Override
    public DragAndDropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == typeTakeMeThere) {
            v = LayoutInflater.from(config.getContext()).inflate(
                    R.layout.haf_view_list_item_takemethere_drag_and_drop, parent, false);
            return new TakeMeThereViewHolder(this, v);
        } else if (viewType == typeCurrentPosition) {
            v = LayoutInflater.from(config.getContext()).inflate(
                    R.layout.haf_view_list_item_currentpos_drag_and_drop, parent, false);
            return new CurrentPositionViewHolder(this, v);
        } else {
            v = LayoutInflater.from(config.getContext()).inflate(
                    R.layout.haf_view_list_item_history_drag_and_drop, parent, false);
            return new HistoryViewHolder(this, v);
        }
    }

    @Override
    public void onBindViewHolder(DragAndDropViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        int historyCount = items == null ? 0 : items.size();
        int takeMeThereCount = takeMeThereList == null ? 0 : takeMeThereList.size();
        // A provider counts as exactly one row, whether or not it currently holds a location.
        int currentPosition = currentPositionProvider != null ? 1 : 0;
        return historyCount + takeMeThereCount + currentPosition;
    }

    /**
     * Example with a provider and three take-me-there entries: index 0 is the current position,
     * indices 1 to 3 are take-me-there, and index 4 onward is history.
     */
    public int getItemViewType(int position) {
        if (isAtTopPlacement(position)) {
            return typeCurrentPosition;
        }

        if (!isAtButtomPlacement(position)) {
            return typeTakeMeThere;
        }

        return typeHistory;
    }

    private boolean isAtButtomPlacement(int position) {
        // The boundary is the take-me-there count plus one when the current-position row exists;
        // with no take-me-there list, every index below the top counts as history.
        return takeMeThereList == null || position >= takeMeThereList.size() + (currentPositionProvider != null ? 1 : 0);
    }

    private boolean isAtTopPlacement(int position) {
        return position == 0 && currentPositionProvider != null;
    }
}
