/*
 * Returns wall-clock time in milliseconds since the Unix epoch.
 */
package com.dorbevex.android.internal.utils;

/**
 * The SDK's clock.
 */
public final class TimeUtils {

    private TimeUtils() {}

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
