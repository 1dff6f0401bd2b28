package de.talnolor.utils;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.android.BuildConfig;
import de.talnolor.app.AppConfig;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @return whether the app has a ticket shop backend to sell tickets through
     */
    public static boolean isTicketingAvailable(Context context) {
        return !TextUtils.isEmpty(AppConfig.getInstance().getString("ILISA_BACKEND_URL"));
    }

    public static boolean isLoggingEnabled() {
        return BuildConfig.DEBUG;
    }
}
