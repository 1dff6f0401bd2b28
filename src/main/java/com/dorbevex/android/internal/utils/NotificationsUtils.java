package com.dorbevex.android.internal.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public final class NotificationsUtils {

    private NotificationsUtils() {}

    /**
     * @return whether the user lets the app show notifications; false without a context
     */
    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
