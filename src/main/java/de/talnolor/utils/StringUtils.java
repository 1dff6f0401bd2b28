/*
 * Joins string parts into one text with "|" between them, through TextUtils.
 */
package de.talnolor.utils;

import android.text.TextUtils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return the parts, separated by "|"
     */
    public static String join(String[] parts) {
        return TextUtils.join("|", parts);
    }
}
