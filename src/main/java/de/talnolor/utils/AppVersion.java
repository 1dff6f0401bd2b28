/*
 * Reports facts of the build from the generated BuildConfig: whether it is a debug build, and its
 * version code.
 */
package de.talnolor.utils;

import de.talnolor.android.BuildConfig;

public final class AppVersion {

    private AppVersion() {
    }

    public static boolean isDevBuild() {
        return BuildConfig.DEBUG;
    }

    public static int getCode() {
        return BuildConfig.VERSION_CODE;
    }
}
