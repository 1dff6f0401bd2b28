/*
 * Turns any value into text; a null value gives the string "null".
 */
package com.dorbevex.android.internal.utils;

public final class ConvertType {

    private ConvertType() {}

    public static String toString(Object value) {
        return String.valueOf(value);
    }
}
