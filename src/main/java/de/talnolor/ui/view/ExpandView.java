/*
 * Lays out an adapter's header view above a list of the adapter's rows, which starts hidden;
 * isExpanded and setExpanded read and switch that list's visibility, and do nothing until
 * setExpandAdapter has run.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import de.talnolor.ui.adapter.ExpandableAdapter;

/**
 * A header row with the rows of its adapter below it, shown only while expanded.
 */
public class ExpandView extends LinearLayout {

    private CustomListView content;

    public ExpandView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Each call removes all children, so a new adapter replaces the old header and rows and leaves
     * the view collapsed.
     */
    public void setExpandAdapter(ExpandableAdapter adapter) {
        removeAllViews();
        addView(adapter.getHeaderView());
        content = new CustomListView(getContext());
        content.setAdapter(adapter);
        content.setVisibility(GONE);
        addView(content);
    }

    public boolean isExpanded() {
        return content != null && content.getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expanded) {
        if (content != null) {
            content.setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
