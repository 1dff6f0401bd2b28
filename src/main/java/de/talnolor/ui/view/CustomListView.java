/*
 * Adds every row of the adapter as a child view instead of recycling rows, and rebuilds all
 * children whenever the adapter reports a change or one of the settings changes. Only the adapter
 * set last is observed.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * A list that shows all rows of its adapter, one below the other, inside a screen that scrolls
 * as a whole.
 */
public class CustomListView extends LinearLayout {

    private CustomListAdapter adapter;
    private OnListItemClickListener listener;
    private boolean loaded = true;
    private boolean showAll = true;
    /**
     * Registered with the current adapter, so any data change rebuilds every row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CustomListAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        build();
    }

    /**
     * @param showAll false to show no more than the first three rows
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        if (adapter != null) {
            build();
        }
    }

    public void setOnItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            build();
        }
    }

    /**
     * @param loaded false while the rows are still coming, so that the adapter's empty view waits
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        if (adapter != null) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // With showAll off the count is capped at three, e.g. five items give three rows and two
        // items give two.
        for (int i = 0; i < (showAll ? adapter.getItemCount() : Math.min(3, adapter.getItemCount())); i++) {
            final View row = adapter.getItemView(i, this);
            final int position = i;
            if (listener != null) {
                // Each row keeps its own position and view, so a click reports the index the row
                // had when it was built.
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(CustomListView.this, row, position);
                    }
                });
            }
            addView(row);
        }
        // The empty view comes only when loading is done and there are no items; while not loaded
        // nothing shows, and a null empty view adds nothing.
        View empty = loaded && adapter.getItemCount() == 0 ? adapter.getEmptyView(this) : null;
        if (empty != null) {
            addView(empty);
        }
    }
}
