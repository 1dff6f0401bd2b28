package de.talnolor.ui.view;

import android.view.View;

/**
 * Expands or collapses an ExpandView when its header is clicked, then tells onExpandChanged.
 */
public class ExpandToggleListener implements View.OnClickListener {

    private final ExpandView expandView;

    public ExpandToggleListener(ExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public void onClick(View view) {
        boolean expand = !expandView.isExpanded();
        expandView.setExpanded(expand);
        onExpandChanged(view, expandView, expand);
    }

    /**
     * @param view   the header clicked
     * @param expand whether the view is now expanded
     */
    public void onExpandChanged(View view, ExpandView expandView, boolean expand) {
    }
}
