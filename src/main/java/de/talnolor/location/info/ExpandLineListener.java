/*
 * Swaps a product row's arrow icon between the collapse and expand images when the row is expanded
 * or collapsed. The toggling itself comes from ExpandToggleListener, which is built with the
 * ExpandView to control.
 */
package de.talnolor.location.info;

import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.ui.view.ExpandToggleListener;
import de.talnolor.ui.view.ExpandView;

class ExpandLineListener extends ExpandToggleListener {
    final ProductLinesAdapter adapter;

    ExpandLineListener(ProductLinesAdapter adapter, ExpandView expandView) {
        super(expandView);
        this.adapter = adapter;
    }

    @Override
    public void onExpandChanged(View view, ExpandView expandView, boolean expand) {
        ImageView icon = view.findViewById(R.id.image_location_expand_line);
        if (icon != null) {
            icon.setImageResource(expand ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
    }
}
