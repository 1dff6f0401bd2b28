package de.talnolor.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper function to decorate list items with uniform horizontal and vertical spacing
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    protected final int horizontalSpacing;
    protected final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Both sides get the full spacing, so adjacent items are 2 × horizontalSpacing apart.
        outRect.left = horizontalSpacing; // item left
        outRect.right = horizontalSpacing; // item right
        outRect.bottom = verticalSpacing; // item bottom

        // Only the first item gets a top spacing; every item gets a bottom one, so the vertical
        // gaps between items stay single.
        if (parent.getChildLayoutPosition(view) == 0) { // first row
            outRect.top = verticalSpacing; // item top
        } else {
            outRect.top = 0;
        }
    }
}
