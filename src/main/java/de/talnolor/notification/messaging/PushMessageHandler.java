package de.talnolor.notification.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import de.talnolor.android.sncbnmbs.R;

import java.util.Map;

/**
 * Handles the push service's messages about the planner's subscriptions. Such a message names its
 * subscription ("subscrId") and carries a text ("msg", with an optional "title"); it is shown as a
 * notification that opens the app. Any other message is not the planner's and is left to the
 * listener's onError.
 */
public class PushMessageHandler {

    private static final String CHANNEL_ID = "haf_push";

    private final Context context;
    private final PushMessageProcessingListener listener;

    public PushMessageHandler(Context context, PushMessageProcessingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onMessage(Map<String, String> data) {
        String subscrId = data.get("subscrId");
        String text = data.get("msg");
        if (subscrId == null || text == null) {
            listener.onError();
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.haf_descr_push_connection_alert), NotificationManager.IMPORTANCE_DEFAULT));
        }
        CharSequence title = data.containsKey("title") ? data.get("title")
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(subscrId, 0, builder.build());
        listener.onSuccess();
    }
}
