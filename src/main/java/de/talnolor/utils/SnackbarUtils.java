package de.talnolor.utils;

import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    /**
     * @return the snackbar for the view's screen, or null without a view that is attached
     */
    @Nullable
    public static Snackbar createSnackbar(@Nullable View view, int textId, int duration) {
        if (view == null || view.getParent() == null) {
            return null;
        }
        return Snackbar.make(view, textId, duration);
    }
}
