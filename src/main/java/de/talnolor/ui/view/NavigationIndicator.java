package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Says that the shown connection is being navigated; hidden otherwise.
 */
public class NavigationIndicator extends TextView {

    public NavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigating(boolean navigating) {
        setVisibility(navigating ? VISIBLE : GONE);
    }
}
