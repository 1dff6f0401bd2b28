// Stand-in for the expanding-cells sample library (not served by any registry): a ListView whose
// rows open and close their ExpandingLayout; an opened row is scrolled into view.
package com.example.android.expandingcells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandingListView extends ListView {

    public ExpandingListView(Context context) {
        super(context);
    }

    public ExpandingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Expands the row view of the item. */
    public void expandView(View view, ExpandableListItem item) {
        ExpandingLayout part = findExpandingLayout(view);
        if (part != null) {
            part.setVisibility(View.VISIBLE);
        }
        int position = getPositionForView(view);
        if (position != INVALID_POSITION) {
            smoothScrollToPosition(position);
        }
    }

    /** Collapses the row view of the item. */
    public void collapseView(View view, ExpandableListItem item) {
        ExpandingLayout part = findExpandingLayout(view);
        if (part != null) {
            part.setVisibility(View.GONE);
        }
    }

    private static ExpandingLayout findExpandingLayout(View view) {
        if (view instanceof ExpandingLayout) {
            return (ExpandingLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                ExpandingLayout found = findExpandingLayout(group.getChildAt(n));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
