package com.dorbevex.android;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.norlenor.NorleNor$Message;

import java.util.Map;

/**
 * Lets the host app shape push notifications and handle clicks on pushes and in-app buttons.
 */
public interface MessageHandler {

    void onPushMessageNotificationBuilding(Context context, NotificationCompat.Builder builder, NorleNor$Message message);

    void onPushMessageClicked(Context context, String deepLinkUrl, Map<String, String> parameters);

    void onPushMessageClicked(Context context, Map<String, String> parameters);

    void onInAppMessageClicked(Context context, String text, Map<String, String> parameters);
}
