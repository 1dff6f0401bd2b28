package de.talnolor.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows the view, or takes it out of the layout; a null view is left alone.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param longDuration whether the toast stays long
     */
    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the view the platform's touch feedback as its background.
     */
    public static void applyClickFeedback(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
