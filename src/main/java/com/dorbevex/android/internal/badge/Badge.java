package com.dorbevex.android.internal.badge;

import android.content.Context;

/**
 * Shows a count on the app's launcher icon.
 */
public interface Badge {
    /**
     * @return true when the launcher took the count
     */
    boolean set(Context context, Integer number);
}
