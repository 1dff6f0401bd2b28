package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The search button of a form. A click searches the server: the app keeps no timetable on the
 * device to search offline.
 */
public class OnlineOfflineSearchButton extends Button {

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchListener(final OnSearchListener listener) {
        setOnClickListener(view -> listener.onToggled(view, false));
    }
}
