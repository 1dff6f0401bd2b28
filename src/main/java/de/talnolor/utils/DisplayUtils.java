/*
 * Converts dp to pixels by screen density, rounded, e.g. 48 dp at density 1.5 gives 72.
 */
package de.talnolor.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
