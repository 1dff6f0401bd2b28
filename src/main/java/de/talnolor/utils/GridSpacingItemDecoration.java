package de.talnolor.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper function to decorate grid items with uniform horizontal and vertical spacing
 */
public class GridSpacingItemDecoration extends SpacingItemDecoration {

    private final int spanCount;

    private final boolean keepBottomSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this(spanCount, horizontalSpacing, verticalSpacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean keepBottomSpacing) {
        super(horizontalSpacing, verticalSpacing);
        this.spanCount = spanCount;
        this.keepBottomSpacing = keepBottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column comes from the position, so every item must occupy exactly one span.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int column = position % spanCount; // item column

        // The outer edges get no spacing, and each inner gap totals one full spacing. With 3
        // columns and spacing 30: column 0 gets 0/20, column 1 gets 10/10, column 2 gets 20/0.
        outRect.left = horizontalSpacing * column / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

        // Items in the last row get no bottom spacing unless keepBottomSpacing is set; the top is
        // never set.
        if (keepBottomSpacing || position + spanCount < parent.getAdapter().getItemCount()) {  // item is not in last row
            outRect.bottom = verticalSpacing; // item bottom

        }
    }
}
