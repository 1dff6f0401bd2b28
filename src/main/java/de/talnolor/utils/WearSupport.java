package de.talnolor.utils;

import de.talnolor.android.BuildConfig;

public final class WearSupport {

    private WearSupport() {
    }

    /**
     * @return true if this build syncs with a watch
     */
    public static boolean isAvailable() {
        return BuildConfig.HAS_WEAR;
    }
}
