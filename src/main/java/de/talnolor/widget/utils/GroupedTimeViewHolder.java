/*
 * Looks up the text view and the icon container of an inflated grouped-time view once, so
 * GroupedTimeViewBuilder can refill and remeasure the same view without repeated lookups.
 */
package de.talnolor.widget.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.widget.nearbydepartures.R;

class GroupedTimeViewHolder {

    final View rootView;
    final TextView textView;
    final LinearLayout imageHolder;

    GroupedTimeViewHolder(View rootView) {
        this.rootView = rootView;
        textView = (TextView) rootView.findViewById(R.id.widget_departure_grouped_time_view_text);
        imageHolder = (LinearLayout) rootView.findViewById(R.id.widget_departure_grouped_time_view_image_holder);
    }

}
