package com.dorbevex.android.internal.utils;

import android.support.annotation.NonNull;

/**
 * Utility String method class
 */

public class StringUtils {

    /**
     * Truncate string
     *
     * @param string    to truncate
     * @param maxlength max length to truncate
     */
    @NonNull
    public static String truncate(@NonNull String string, int maxlength) {
        // A negative maxlength yields an empty string instead of throwing.
        String result = "";
        if (maxlength >= 0) {
            result = string;
            if (result.length() > maxlength) {
                // For example, truncate("hello", 3) gives "hel". Strings no longer than maxlength
                // are returned as they are.
                result = result.substring(0, maxlength);
            }
        }
        return result;
    }
}
