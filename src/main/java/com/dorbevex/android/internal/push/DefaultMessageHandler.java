/*
 * Default reaction to notification and in-app message taps. A push tap with a non-blank deep link
 * opens that URI through an ACTION_VIEW intent, and every other tap opens the app's launch
 * activity. Both routes copy the custom parameters onto the intent as string extras and start it
 * in a new, top-cleared task. If starting the URI intent throws, the launch activity is opened
 * instead, and notification building is left as the builder already has it.
 */
package com.dorbevex.android.internal.push;

import com.norlenor.NorleNor$Message;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.norlenor.NorleNor;
import com.dorbevex.android.MessageHandler;

import java.util.Map;

public class DefaultMessageHandler implements MessageHandler {

    @Override
    public void onPushMessageNotificationBuilding(Context context, NotificationCompat.Builder builder, NorleNor$Message message) {
        // do nothing
    }

    @Override
    public void onPushMessageClicked(Context context, String deepLinkUrl, Map<String, String> customParameters) {
        // Blank means null or only whitespace, so a link of "  " is treated like no link and opens
        // the launch activity.
        if (deepLinkUrl == null || deepLinkUrl.trim().length() == 0) {
            launchMainActivity(context, customParameters);
        } else {
            launchURL(context, deepLinkUrl, customParameters);
        }
    }

    @Override
    public void onPushMessageClicked(Context context, Map<String, String> customParameters) {
        launchMainActivity(context, customParameters);
    }

    @Override
    public void onInAppMessageClicked(Context context, String deepLinkUrl, Map<String, String> customParameters) {
        // In-app taps open the launch activity whatever deepLinkUrl holds.
        launchMainActivity(context, customParameters);
    }

    /**
     * Launch main activity if possible. The main activity will be defined by
     * the default launch activity from Manifest.
     *
     * @param context Application context
     */
    private void launchMainActivity(Context context, Map<String, String> customParameters) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // The package manager returns null when the package declares no launcher activity; the tap
        // then does nothing.
        if (intent == null) {
            return;
        }

        for (Map.Entry<String, String> entry : customParameters.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        // NEW_TASK lets the start succeed from a non-Activity context, and CLEAR_TOP brings an
        // existing instance forward by finishing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Launch the browser deep link.
     *
     * @param context           Application context
     * @param customParameters  Custom parameters sent with the notification
     * @param deepLinkUrl       URL to launch
     */
    private void launchURL(Context context, String deepLinkUrl, Map<String, String> customParameters) {
        try {
            Intent myIntent = new Intent();
            myIntent.setData(Uri.parse(deepLinkUrl));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            for (Map.Entry<String, String> entry : customParameters.entrySet()) {
                myIntent.putExtra(entry.getKey(), entry.getValue());
            }

            myIntent.setAction(Intent.ACTION_VIEW);
            context.startActivity(myIntent);
        } catch (Exception e) {
            // Any exception, such as no installed app handling the URI scheme, falls back to the
            // launch activity with the same parameters.
            launchMainActivity(context, customParameters);
        }
    }
}
