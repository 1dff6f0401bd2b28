package de.talnolor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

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

    /**
     * @return the context a component of the app runs in; the app sets no language or
     *         configuration of its own, so it is the base context itself
     */
    public static Context wrapContext(Context base) {
        return base;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * @return the user agent the app's web views send: the platform's, with the app's name and
     *         version
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + " " + context.getPackageName() + "/" + BuildConfig.VERSION_NAME;
    }

    public static boolean isLoggingEnabled() {
        return BuildConfig.DEBUG;
    }
}
