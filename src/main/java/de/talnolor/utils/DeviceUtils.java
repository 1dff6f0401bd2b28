package de.talnolor.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * @return true if the app runs on a watch
     */
    public static boolean isWear() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
    }
}
