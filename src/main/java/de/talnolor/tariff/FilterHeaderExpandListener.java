/*
 * Shows the tariff filter container while an expandable header is open, and hides it when the
 * header closes.
 */
package de.talnolor.tariff;

import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.ui.view.ExpandableHeaderView;
import de.talnolor.utils.ViewUtils;

/**
 * Shows the filter rows while their header is open.
 */
class FilterHeaderExpandListener implements ExpandableHeaderView.OnExpandListener {

    @Override
    public void onExpandChanged(ExpandableHeaderView header, boolean expanded) {
        // The container is searched for under the header's parent view, so it must sit inside that
        // parent's layout.
        ViewUtils.setVisible(((View) header.getParent()).findViewById(R.id.container_tariff_filters), expanded);
    }
}
