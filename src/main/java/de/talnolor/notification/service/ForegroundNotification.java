/*
 * Builds the low-importance notification that a service shows while it updates the widgets in the
 * foreground, on the channel "widget_update". getId supplies the fixed id that the notification is
 * shown under.
 */
package de.talnolor.notification.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import de.talnolor.android.sncbnmbs.R;

/**
 * The notification that a service shows while it updates the widgets in the foreground.
 */
public class ForegroundNotification {

    private static final String CHANNEL = "widget_update";

    public static int getId() {
        return 1234;
    }

    public static Notification create(Context context) {
        String name = context.getString(R.string.haf_widget_update_channel_name);
        // Channels exist only from Android O. Creating the channel again on each call is allowed:
        // an existing channel keeps its importance and only its name is updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.haf_widget_update_icon_small)
                .setContentTitle(name)
                .build();
    }
}
