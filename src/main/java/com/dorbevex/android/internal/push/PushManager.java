/*
 * Turns push data into Android notifications and handles taps on them. processNotification,
 * reached directly or through processLocalNotification for stored campaigns, refreshes campaigns,
 * checks push authorization and reports the message. For non-silent data it builds and posts a
 * notification, then saves it to the inbox under a timestamp id. Each notification is posted with
 * tag pushData.getIdentifier() and id pushData.hashCode(), and its tap broadcast carries that pair
 * plus the inbox id. That lets processNotificationContentAction cancel the notification, mark the
 * inbox entry read, and run a button action or the handler's click callback.
 */
package com.dorbevex.android.internal.push;

import com.norlenor.NorleNor$Configuration;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.norlenor.NorleNor;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.badge.BadgeManager;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.inbox.InboxManager;
import com.dorbevex.android.internal.lifecycle.foreground.ForegroundStateMonitor;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.network.ImageDownloaderTask;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.PushData;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.content.CampaignButton;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

    //<editor-fold desc="Constructor">
    public static final String BUNDLE_KEY_MESSAGE = "message";
    /**
     * 2048 * 1024 = 2,097,152; passed with the attachment URL to ImageDownloaderTask in
     * setNotificationImage.
     */
    private static final int maximumSizeImage = 2048 * 1024;

    private static final Ln logger = new Ln(PushManager.class);
    /**
     * Extra keys written into the content and button broadcast intents and read back in
     * processNotificationContentAction; any key not matched there is copied into customParameters.
     */
    private static final String EXTRA_NOTIFICATION_DL_URL = "com.dorbevex.internal.EXTRA_NOTIFICATION_DL_URL";
    private static final String EXTRA_NOTIFICATION_ID = "com.dorbevex.internal.EXTRA_NOTIFICATION_ID";
    private static final String EXTRA_CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";
    private static final String EXTRA_BUTTON_JSON = "com.dorbevex.internal.EXTRA_BUTTON_JSON";
    private static final String EXTRA_IS_LOCAL_NOTIFICATION = "com.dorbevex.internal.IS_LOCAL_NOTIFICATION";
    private static final String EXTRA_LOCAL_ID = "com.dorbevex.internal.EXTRA_NOTIFICATION_LOCAL_ID";
    private static final String EXTRA_CAMPAIGN_BUTTON_LABEL = "com.dorbevex.internal.button_label";
    private static final String FA_NOTIFICATION_ICON = "ic_fa_notification";
    private static final String FA_NOTIFICATION_COLOR = "ic_fa_notification_color";
    /**
     * Used both when creating the channel and in setChannelId; the two must stay equal or
     * notifications would target a channel that was never created.
     */
    private static final String channelId = "default_notification_fa";

    private final Context context;
    private final LogManager logManager;
    private final InboxManager inboxManager;
    private final MessageHandler messageHandler;
    private final Database database;
    private final ForegroundStateMonitor foregroundStateMonitor;
    private final BadgeManager badgeManager;
    private final CampaignServiceHelper campaignServiceHelper;
    private final NorleNor$Configuration mConfiguration;

    private final NotificationChannel mChannel;

    public PushManager(@NonNull Context context, @NonNull LogManager logManager,
                       @NonNull InboxManager inboxManager, @NonNull MessageHandler messageHandler,
                       @NonNull Database database, @NonNull ForegroundStateMonitor foregroundStateMonitor,
                       @NonNull BadgeManager badgeManager,
                       @NonNull CampaignServiceHelper campaignServiceHelper,
                       @NonNull NorleNor$Configuration configuration) {
        this.context = context;
        this.logManager = logManager;
        this.inboxManager = inboxManager;
        this.messageHandler = messageHandler;
        this.database = database;
        this.foregroundStateMonitor = foregroundStateMonitor;
        this.badgeManager = badgeManager;
        this.campaignServiceHelper = campaignServiceHelper;
        mConfiguration = configuration;
        // Notification channels exist only from API 26, so mChannel stays null below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = initChannel(context);
        } else {
            mChannel = null;
        }
    }

    // NotificationChannel exists only on API 26+
    @TargetApi(26)
    private static NotificationChannel initChannel(Context context) {
        NotificationChannel channel;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel's user-visible name is the app label.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);

        // Configure the notification channel.
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        // From API 26 the channel's sound is what the system plays, which is why initNotification
        // sets the builder's sound only below O.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
        // Runs on every construction; creating a channel whose id already exists keeps the user's
        // existing settings for it.
        mNotificationManager.createNotificationChannel(channel);
        return channel;
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    public void processNotificationContentAction(Intent intent) {
        // A tap first starts a session if needed and requests a campaign refresh with the same
        // false flag as the background branch of processNotification.
        logManager.startSessionIfNecessary();
        RequestServiceHelper.loadCampaignsIntent(context, false);
        Bundle extras = intent.getExtras();
        Map<String, String> customParameters = new HashMap<>();
        String deepLinkUrl = intent.getStringExtra(EXTRA_NOTIFICATION_DL_URL);

        String campaignID = null;
        int notifID = -1;
        CampaignButton button = null;
        boolean isLocal = false;

        if (extras != null) {
            Set<String> parameterSet = extras.keySet();

            // Each key is routed once: the four internal keys fill the locals, and everything
            // else, including the deep-link and local-id extras, is copied as a string into
            // customParameters.
            for (String key : parameterSet) {
                if (EXTRA_NOTIFICATION_ID.equals(key)) {
                    // Read with the int getter because createContentPendingIntent stores it as an
                    // int; the string getter in the else branch would not return it.
                    notifID = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
                } else if (EXTRA_CAMPAIGN_ID.equals(key)) {
                    campaignID = extras.getString(EXTRA_CAMPAIGN_ID);
                    logger.d("Campaign to launch : " + campaignID);
                } else if (EXTRA_IS_LOCAL_NOTIFICATION.equals(key)) {
                    isLocal = extras.getBoolean(EXTRA_IS_LOCAL_NOTIFICATION);
                } else if (EXTRA_BUTTON_JSON.equals(key)) {
                    try {
                        // Malformed button JSON is logged and leaves button null, so the tap falls
                        // through to the normal click handling.
                        button = CampaignButton.parse(new JSONObject(extras.getString(EXTRA_BUTTON_JSON)), messageHandler);
                    } catch (JSONException e) {
                        logger.e("Unable to parse button");
                    }
                } else {
                    customParameters.put(key, extras.getString(key));
                }
            }
        }

        // With no usable link the copied deep-link extra is dropped, so the handler never receives
        // a blank entry; a non-blank link stays both in customParameters and in deepLinkUrl.
        if (deepLinkUrl == null || deepLinkUrl.trim().length() == 0) {
            customParameters.remove(EXTRA_NOTIFICATION_DL_URL);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Tag and id are the identifier and hashCode used by updateNotificationIntent, so this
            // removes the tapped notification from the shade.
            notificationManager.cancel(campaignID, notifID);
        }

        // This is the timestamp id set in processNotification and saved with the inbox message, so
        // markAsRead reaches that entry.
        String localCampaignId = intent.getStringExtra(EXTRA_LOCAL_ID);

        //Indicate a push message has been clicked
        inboxManager.markAsRead(localCampaignId);

        //Check if we have a button action
        if (button != null) {

            //Do the action specified
            button.doAction(context);
        } else {

            // Only taps without a button action are logged as app opens, with the campaign id.
            logManager.log(Log$Type.AUTOMATIC, "FALogNameApplicationOpenedFromPushMessage", campaignID);

            //If we have a deep link launch it otherwise launch the default activity
            if (deepLinkUrl == null || deepLinkUrl.trim().length() == 0) {
                // Blank-link taps use the two-argument callback; the default handler sends both
                // kinds of tap to the launch activity when no link is given.
                messageHandler.onPushMessageClicked(context, customParameters);
            } else {
                messageHandler.onPushMessageClicked(context, deepLinkUrl, customParameters);
            }

            //Display campaign only if it is a remote one
            if (!isLocal) {
                logger.d("PushManager ProcessNotificationContentActon ---");
                // Only remote taps ask the campaign helper about this campaign id; local
                // notifications skip it.
                campaignServiceHelper.shouldDisplayCampaignId(campaignID);
            }

        }

    }

    public void processLocalNotification(Intent intent, MessageHandler messageHandler) {

        Bundle extras = intent.getExtras();

        // Without extras there is no message string, so nothing is shown and no campaign is
        // updated.
        if (extras == null) {
            return;
        }

        //Read the push data from the extra
        String messageData = extras.getString(BUNDLE_KEY_MESSAGE);

        //Handle the parsing
        PushData pushData = PushData.parse(messageData, messageHandler);

        // Unparseable data stops here and leaves the stored campaign untouched.
        if (pushData == null) {
            return;
        }

        //Find the local campaign
        Campaign localCampaign = database.getCampaign(pushData.getIdentifier());

        // Unknown campaign ids are ignored. A canceled campaign shows nothing but still has its
        // state updated below.
        if (localCampaign != null) {
            if (!localCampaign.isCanceled()) {
                processNotification(pushData);
            }

            //Update local campaign parameters
            if (localCampaign.isEveryTime()) {
                // Campaigns flagged every-time are re-armed by clearing the triggered flag; the
                // others are marked as viewed instead.
                localCampaign.setTriggered(false);
                database.updateCampaign(localCampaign);
            } else {
                database.markCampaignAsViewed(localCampaign);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Process Notification">

    /**
     * If a push data is received
     *
     * @param pushData The push data.
     */
    public void processNotification(@Nullable PushData pushData) {

        // The campaign refresh runs on every call, even when push is unauthorized or the data is
        // null; its flag is true only while the app is in the foreground.
        if (foregroundStateMonitor.isForeground()) {
            RequestServiceHelper.loadCampaignsIntent(context, true);
        } else {
            RequestServiceHelper.loadCampaignsIntent(context, false);
        }

        //Check if we can manage push messages
        if (!Configuration.getPushAuthorization()) {
            // With pushes unauthorized, nothing is reported, shown or saved.
            return;
        }

        //Check if we got a push data
        if (pushData != null) {

            //Create a follow message from push data
            FollowMessage message = pushData.createFollowMessage();
            // The configuration callback receives every non-null message, silent ones included.
            mConfiguration.onNotificationReceived(message);

            // The current time in milliseconds as text, for example 1234567890123 becomes
            // "1234567890123"; it is both the inbox message id and the localID carried by the tap
            // intent.
            String inboxMessageId = String.valueOf(TimeUtils.getCurrentTimeMillis());

            //Check if we should display silent notifications
            if (!pushData.isSilent()) {

                //Show the notification
                showNotification(pushData, !message.isPush(), inboxMessageId);

                //Save in inbox
                message.setId(inboxMessageId);
                // Saving runs after the notification is posted, so if posting throws, the message
                // is not added to the inbox.
                inboxManager.save(message);
            }
        } else {
            logger.e("Failed to get push data");
        }

    }

    //</editor-fold>

    //<editor-fold desc="Show Notification">

    /**
     * Create The notification open application intent
     *
     * @param context          the context
     * @param deepLinkUrl      the deep link url
     * @param customParameters the custom parameters send with the notification
     * @param campaignId       the campaign to display
     * @param requestCode      the request id
     * @param notifId          the notification id
     * @return the pending intent created
     */
    private static PendingIntent createContentPendingIntent(Context context, String deepLinkUrl, Map<String, String> customParameters,
                                                            String campaignId, int requestCode, int notifId, boolean isLocal, String localId) {
        // Content taps and button taps are told apart by the broadcast action string;
        // createPendingIntent uses a different one.
        Intent intentBroadCast = FaSdkReceiver.getBroadCastIntent(context, "com.dorbevex.android.notification.content");

        // Custom parameters are written first, so the internal extras written after them overwrite
        // any custom key with the same name.
        if (customParameters != null) {
            for (Map.Entry<String, String> entry : customParameters.entrySet()) {
                intentBroadCast.putExtra(entry.getKey(), entry.getValue());
            }
        }

        intentBroadCast.putExtra(EXTRA_CAMPAIGN_ID, campaignId);
        intentBroadCast.putExtra(EXTRA_NOTIFICATION_DL_URL, deepLinkUrl);
        intentBroadCast.putExtra(EXTRA_NOTIFICATION_ID, notifId);
        intentBroadCast.putExtra(EXTRA_IS_LOCAL_NOTIFICATION, isLocal);
        intentBroadCast.putExtra(EXTRA_LOCAL_ID, localId);
        // The request code is the push's hashCode, so separate pushes get separate PendingIntents
        // instead of one replacing another's extras; FLAG_ONE_SHOT lets each fire only once.
        return PendingIntent.getBroadcast(context, requestCode, intentBroadCast, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Create a button pending intent
     *
     * @param context          the context
     * @param buttonLabel      the button label
     * @param customParameters the custom button parameters
     * @param campaignId       the campaign to display
     * @param requestCode      the request code
     * @param notifId          the notification id
     * @return the pending intent for the button
     */
    private static PendingIntent createPendingIntent(Context context, String buttonLabel, Map<String, String> customParameters, String campaignId, int requestCode, int notifId, boolean isLocal) {
        // Button intents carry no deep link or local id; the button itself travels as JSON in
        // customParameters under EXTRA_BUTTON_JSON.
        Intent intent = FaSdkReceiver.getBroadCastIntent(context, "com.dorbevex.android.notification.button");

        if (customParameters != null) {
            for (Map.Entry<String, String> entry : customParameters.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        intent.putExtra(EXTRA_CAMPAIGN_ID, campaignId);
        intent.putExtra(EXTRA_CAMPAIGN_BUTTON_LABEL, buttonLabel);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notifId);
        intent.putExtra(EXTRA_IS_LOCAL_NOTIFICATION, isLocal);
        // The caller passes request codes of 31 * id + n, which differ from the bare id used by
        // the content intent of the same notification.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Initialize the notification Builder
     *
     * @param context   the context
     * @param pushData  the push data received
     * @param localID   the local message ID
     * @param isLocalCampaign true if it's a local campaign
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder initNotification(Context context, PushData pushData, boolean isLocalCampaign, String localID) {
        // Auto-cancel removes the notification when it is tapped; the plain message text is later
        // also used by the big-text or big-picture style.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentText(pushData.getMessage());

        //Set small icon
        int icon = context.getResources().getIdentifier(FA_NOTIFICATION_ICON, "drawable", context.getPackageName());
        // The lookup returns 0 when the app has no ic_fa_notification drawable. From Lollipop the
        // app icon is used instead, with a warning, and set regardless; before Lollipop the app
        // icon is used silently, and no small icon is set only if that is 0 as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (icon == 0) {
                logger.w("Since Lollipop android version, the icon of the application cannot be used. Please add \"" + FA_NOTIFICATION_ICON + ".png\" image on \"drawable\" folder according to the google requirements.");
                icon = context.getApplicationInfo().icon;
            }
            notificationBuilder.setSmallIcon(icon);
        } else {
            if (icon == 0) {
                icon = context.getApplicationInfo().icon;
            }
            if (icon == 0) {
                logger.w("No icon image available. Please insert on \"build.gradle\" under \"application\" tag with property \"android:icon=\".");
            } else {
                notificationBuilder.setSmallIcon(icon);
            }
        }

        // Set CHANNEL_ID for API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }

        //Set title
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (pushData.hasATitle()) {
                notificationBuilder.setContentTitle(pushData.getTitle());
            } else {
                notificationBuilder.setContentTitle(Configuration.getApplicationName(context));
            }
        } else {
            if (pushData.hasATitle()) {
                notificationBuilder.setContentTitle(pushData.getTitle());
            }
        }


        // The same hashCode serves as notify id, content request code and the base of the button
        // request codes.
        int identifier = pushData.hashCode();

        //Set icon color
        int iconColor = context.getResources().getIdentifier(FA_NOTIFICATION_COLOR, "color", context.getApplicationContext().getPackageName());


        // A lookup result of 0 means no ic_fa_notification_color resource exists, so no color is
        // set.
        if (iconColor != 0) {
            notificationBuilder.setColor(getColor(context, iconColor));
        }

        //Update the badge only for android versions below O
        if (pushData.hasBadgeDelta() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //Update the badge counter and update the given notification
            notificationBuilder.setNumber(badgeManager.updateBy(pushData.getBadgeDelta()).get());
        }


        // The identifier and hashCode set here become the tag and id that the tap handler cancels;
        // localID is the inbox id that the tap handler marks read.
        notificationBuilder.setContentIntent(createContentPendingIntent(context, pushData.getDeepLinkUrl(), pushData.getCustomParams(), pushData.getIdentifier(), pushData.hashCode(), pushData.hashCode(), isLocalCampaign, localID));

        //Handle the sound notification
        String sound = pushData.getSound();
        // Only the value "default" selects a sound, and only below O; any other value is ignored,
        // and on O and later the channel's sound applies.
        if (sound != null && "default".equals(sound)) {
            Uri defaultSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationBuilder.setSound(defaultSoundURI);
            }
        }

        //Handle the notification buttons
        if (pushData.getButtons() != null) {
            // Button request codes are derived from the notification id and run 1, 2, 3 in button
            // order, so the buttons of each notification get separate PendingIntents.
            int count = 1;
            for (CampaignButton campaignButton : pushData.getButtons()) {
                //Create the custom parameter
                Map<String, String> customParameters = new HashMap<>();
                try {
                    // A button whose JSON fails to serialize still gets an action, but its intent
                    // carries no button JSON.
                    customParameters.put(EXTRA_BUTTON_JSON, campaignButton.jsonRepresentation());
                } catch (JSONException e) {
                    logger.e("Unable to serialize button " + campaignButton.getIdentifier());
                }
                // Example: identifier 7 gives request codes 218, 219 and 220 for three buttons,
                // while the content intent uses 7.
                notificationBuilder.addAction(0, campaignButton.getText(), createPendingIntent(context, campaignButton.getText(), customParameters, pushData.getIdentifier(), 31 * identifier + count, identifier, isLocalCampaign));
                count++;
            }
        }
        return notificationBuilder;
    }

    /**
     * Show the notification
     *
     * @param pushData the push data received
     */
    @VisibleForTesting
    void showNotification(PushData pushData, boolean isLocalCampaign, String localID) {
        //Create the notification builder
        NotificationCompat.Builder notificationBuilder = initNotification(context, pushData, isLocalCampaign, localID);
        // isTextOnly and hasImage are complementary, so exactly one branch runs and each branch
        // posts the notification once.
        NotificationDisplayer notificationDisplayer = new NotificationDisplayer(pushData);

        if (notificationDisplayer.isTextOnly()) {
            notificationDisplayer.updateBuilder(notificationBuilder, pushData.getMessage());
            updateNotificationIntent(context, notificationBuilder, pushData);
        }

        if (notificationDisplayer.hasImage()) {
            setNotificationImage(context, pushData, notificationBuilder, notificationDisplayer);
        }
    }


    private void setNotificationImage(Context context, PushData pushData, final NotificationCompat.Builder notificationBuilder, final NotificationDisplayer notificationDisplayer) {

        // Try to display an image
        Bitmap bitmap = null;
        try {
            // get() waits for the download task's result before the style is chosen.
            bitmap = new ImageDownloaderTask(pushData.getAttachment(), maximumSizeImage).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // A failed or interrupted download leaves bitmap null, which falls back to the big-text
        // style so the notification is still posted.
        if (bitmap != null) {
            notificationDisplayer.updateBuilder(notificationBuilder, bitmap);
        } else {
            //Display the push data message
            notificationDisplayer.updateBuilder(notificationBuilder, pushData.getMessage());
        }
        updateNotificationIntent(context, notificationBuilder, pushData);
    }

    private void updateNotificationIntent(Context context, NotificationCompat.Builder notificationBuilder, PushData pushData){
        // The push identifier is the tag and its hashCode the id; a later notify with the same
        // pair replaces this notification, and the tap handler cancels with the same pair.
        int id = pushData.hashCode();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The handler hook runs before build(), so any changes it makes to the builder appear in
        // the posted notification.
        messageHandler.onPushMessageNotificationBuilding(context, notificationBuilder, pushData.createFollowMessage());
        notificationManager.notify(pushData.getIdentifier(), id, notificationBuilder.build());
    }


    //Get Color depending on SDK version
    @SuppressWarnings("deprecation")
    private static int getColor(Context context, int id) {
        // API 23 and later resolve the color against the context theme; older versions use the
        // deprecated overload that takes no theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(id, context.getTheme()) : context.getResources().getColor(id);
    }
    //</editor-fold>
}
