/*
 * Decides when campaigns may be shown and shows them, in a loop with CampaignService: public
 * triggers become intents enqueued on the service, the service hands each one back to
 * onHandleIntent, and that either re-checks the waiting queue or displays one campaign. Display is
 * gated on foreground state, the global pause flag and isDisplayCampaign. The campaign is then
 * scheduled by type, as a delayed runnable on the cancellable handler keyed by campaign id or as
 * an alarm for local notifications. Delayed tasks re-read the campaign from the database when they
 * fire, so cancellations made in the meantime are respected, and then mark it viewed or re-arm it.
 */
package com.dorbevex.android.internal.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.activities.InAppTemplateActivity;
import com.dorbevex.android.internal.activities.InAppUrlActivity;
import com.dorbevex.android.internal.campaign.CancellableHandler;
import com.dorbevex.android.internal.lifecycle.foreground.ForegroundStateMonitor;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.object.campaigns.InAppUrlCampaign;
import com.dorbevex.android.internal.object.campaigns.LocalNotificationCampaign;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CampaignServiceHelper {

    private static final Ln logger = new Ln(CampaignServiceHelper.class);
    /**
     * While true, neither shouldDisplayCampaign nor shouldDisplayCampaignId starts a display, and
     * queued ids stay where they are.
     */
    public final AtomicBoolean isDisplayCampaign = new AtomicBoolean();
    /**
     * Queue of campaigns waiting to be displayed
     */
    private final Queue<String> campaignIds = new LinkedList<String>();

    /** Saved PendingIntents of LocalNotifications, to be able to cancel planned notifications.
     */
    private final Map<String, PendingIntent> pendingIntents = new HashMap<String, PendingIntent>();

    /**
     * Whether campaign display is paused; passed on to the configuration.
     */
    public static boolean campaignPaused = false;

    // External dependencies
    private final ForegroundStateMonitor foregroundStateMonitor;
    /**
     * Delayed display tasks are posted here under the campaign identifier, which is also the key
     * used to cancel them.
     */
    final CancellableHandler campaignHandler;
    final Database database;
    private final Context context;

    public CampaignServiceHelper(@NonNull Context context,
                                 @NonNull ForegroundStateMonitor foregroundStateMonitor,
                                 @NonNull CancellableHandler campaignHandler,
                                 @NonNull Database database) {
        this.foregroundStateMonitor = foregroundStateMonitor;
        this.campaignHandler = campaignHandler;
        this.database = database;
        this.context = context;
    }

    /**
     * Copies the current static campaignPaused value into the configuration; later changes to
     * campaignPaused reach it only if this is called again.
     */
    public void setConfiguration(Configuration configuration) {
        configuration.setPauseCampaignDisplay(campaignPaused);
    }

    /**
     * Runs on CampaignService's worker thread. A display request without extras is ignored, the
     * other three known actions all just re-evaluate the waiting queue, and unknown actions do
     * nothing.
     */
    void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        logger.d("onReceive() - action:" + action + " campaignDisplayed? ");
        final Bundle extras = intent.getExtras();
        if (CampaignService.ACTION_DISPLAY_CAMPAIGN.equals(action)) {
            if (extras != null) {
                // A missing id extra yields null here, which displayCampaign resolves to the first
                // current campaign in the database.
                String campaignId = extras.getString(CampaignService.EXTRA_CAMPAIGN_ID);
                logger.d("Displaying " + campaignId);
                displayCampaign(campaignId);
            }
        } else if (CampaignService.ACTION_CAMPAIGNS_STOPPED.equals(action)) {
            shouldDisplayCampaign();
        } else if (CampaignService.ACTION_CAMPAIGNS_UPDATED.equals(action)) {
            shouldDisplayCampaign();
        } else if (CampaignService.ACTION_CAMPAIGNS_RESUME.equals(action)) {
            logger.d("Campaign#resumeCampaignDisplayAndPaused");
            shouldDisplayCampaign();
        }
    }

    /**
     * Only the head id is inspected, and it is removed only when every gate passes, so a blocked
     * campaign stays first in line. Local notifications skip the foreground check because they are
     * delivered by alarm rather than drawn over the app.
     */
    public void shouldDisplayCampaign() {
        String campaignId = campaignIds.peek();
        boolean isLocalNotification = false;
        if (campaignId != null)
            isLocalNotification = database.getCampaign(campaignId).getCampaignType().equals(Campaign.CampaignType.LOCAL_NOTIFICATION);
        if (!foregroundStateMonitor.isForeground() && !isLocalNotification)
            return;
        if (Configuration.isCampaignPaused())
            return;
        if (isDisplayCampaign.get())
            return;
        // With an empty queue poll returns null, so the display intent carries no id and
        // displayCampaign falls back to the first current campaign from the database.
        displayCampaignIntent(campaignIds.poll());
    }

    /**
     * Same gates as shouldDisplayCampaign but for an explicit id: the queue is bypassed and local
     * notifications get no foreground exemption.
     */
    public void shouldDisplayCampaignId(String campaignId) {
        if (!foregroundStateMonitor.isForeground())
            return;
        if (Configuration.isCampaignPaused())
            return;
        if (isDisplayCampaign.get())
            return;
        displayCampaignIntent(campaignId);
    }

    /**
     * Ids are appended in list order behind those already waiting, with no duplicate filtering; a
     * null or empty list neither queues nor triggers anything.
     */
    void addWaiting(final List<Campaign> campaigns) {
        if (campaigns == null || campaigns.isEmpty())
            return;

        for (Campaign campaign : campaigns) {
            campaignIds.add(campaign.getIdentifier());
        }

        shouldDisplayCampaign();
    }

    /**
     * Display is asynchronous: this only enqueues an ACTION_DISPLAY_CAMPAIGN intent, which the
     * service later routes to displayCampaign.
     */
    private void displayCampaignIntent(String campaignId) {
        Intent campaignServiceIntent = createIntent();
        campaignServiceIntent.setAction(CampaignService.ACTION_DISPLAY_CAMPAIGN);
        campaignServiceIntent.putExtra(CampaignService.EXTRA_CAMPAIGN_ID, campaignId);
        startService(campaignServiceIntent);
    }

    public void campaignsStopped(final Context context) {
        Intent campaignServiceIntent = createIntent();
        campaignServiceIntent.setAction(CampaignService.ACTION_CAMPAIGNS_STOPPED);
        startService(campaignServiceIntent);
    }

    void campaignsUpdatedIntent() {
        Intent campaignServiceIntent = createIntent();
        campaignServiceIntent.setAction(CampaignService.ACTION_CAMPAIGNS_UPDATED);
        startService(campaignServiceIntent);
    }

    /**
     * Unlike the other triggers this goes through an alarm instead of enqueueWork, firing the
     * RESUME intent at now + 2 × 1000 = 2000 ms. Request code 0 with FLAG_CANCEL_CURRENT cancels
     * any earlier PendingIntent, so after repeated calls only the latest one can fire.
     */
    public void campaignsResume(Context context) {
        logger.d("Campaign#resumeCampaignDisplay");
        Intent campaignServiceIntent = createIntent();
        campaignServiceIntent.setAction(CampaignService.ACTION_CAMPAIGNS_RESUME);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, 0, campaignServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        long triggerAt = TimeUtils.getCurrentTimeMillis() + 2 * CampaignService.DELAY_IN_MILLIS;
        // Without an alarm service the resume is silently skipped.
        if (mgr != null)
            mgr.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
    }

    /**
     * Launches the intent for displaying the calling {@link Campaign}.
     *
     * @param campaignId the campaign to display if it is ready
     */
    private void displayCampaign(final String campaignId) {
        // If no campaign is found, nothing is displayed and the queue is not re-evaluated.
        final Campaign campaign = retrieveCampaign(campaignId);

        if (campaign != null) {
            logger.d("Displaying " + campaign.getIdentifier());
            InAppTemplateCampaign inAppTemplateCampaign;
            Intent broadCastIntent;
            PendingIntent pendingIntent;
            // Every-time campaigns first drop any display still pending for the same id and are
            // marked viewed, so a re-trigger restarts the delay instead of stacking a second
            // display.
            if (campaign.isEveryTime()) {
                cancelCampaignDisplay(campaign);
                database.markCampaignAsViewed(campaign);
            }
            switch (campaign.getCampaignType()) {
                case IN_APP_URL:
                    final InAppUrlCampaign inAppUrlCampaign = (InAppUrlCampaign) campaign;
                    processRichCampaign(inAppUrlCampaign, campaign.getDelay());
                    break;
                case IN_APP_TEMPLATE:
                    // A template that is not ready is skipped and the next queued campaign is
                    // tried; its id was already polled, so it is not requeued.
                    if (InAppTemplateManager.isReadyForDisplay(campaign)) {
                        inAppTemplateCampaign = (InAppTemplateCampaign) campaign;
                        // The current campaign is recorded for every ready template, but only
                        // normal ones are scheduled here; other template kinds stop after this
                        // assignment.
                        Configuration.setCurrentCampaign(inAppTemplateCampaign);
                        if (inAppTemplateCampaign.isNormal()) {
                            processInAppCampaign(inAppTemplateCampaign, inAppTemplateCampaign.getDelay());
                        }
                    } else {
                        shouldDisplayCampaign();
                    }
                    break;
                case LOCAL_NOTIFICATION:
                    boolean pushAuthorization = Configuration.getPushAuthorization();
                    // Without push authorization the local notification is dropped: no alarm is
                    // set and the queue is not re-evaluated.
                    if (pushAuthorization) {
                        LocalNotificationCampaign localNotificationCampaign = (LocalNotificationCampaign) campaign;
                        broadCastIntent = FaSdkReceiver.getBroadCastIntent(context, "com.dorbevex.android.notification.locale");
                        broadCastIntent.putExtra("message", localNotificationCampaign.getPushJsonData());
                        // The request code is the campaign identifier's hashCode(), and FLAG_UPDATE_CURRENT
                        // refreshes the extras of an existing matching PendingIntent. Scheduling
                        // the same id again therefore replaces its alarm rather than adding one.
                        pendingIntent = PendingIntent.getBroadcast(context, campaign.getIdentifier().hashCode(), broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Delay is in seconds: a delay of 5 fires the notification broadcast at
                        // now + 5000 ms, waking the device if needed.
                        long currentTimeMillis = TimeUtils.getCurrentTimeMillis();
                        if (alarm != null)
                            alarm.set(AlarmManager.RTC_WAKEUP, currentTimeMillis + campaign.getDelay() * 1000, pendingIntent);
                        // Stored by id so cancelCampaignDisplay can cancel this alarm; the map
                        // lives only in this object's memory.
                        pendingIntents.put(campaign.getIdentifier(), pendingIntent);
                    }
                    break;
                case CLASSIC:
                case EVALUATION:
                    // Keyed by identifier so cancelDelayed can remove the task before it fires.
                    campaignHandler.postCancellableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The handler's reference is dropped once the task runs, and the
                            // campaign is re-read so that a cancel flag set during the delay
                            // suppresses the dialog.
                            campaignHandler.removeReference(campaign.getIdentifier());
                            Campaign campaign1 = retrieveCampaign(campaign.getIdentifier());
                            if (!campaign1.isCanceled()) {
                                launchDialogActivity(campaign1.getDatabaseId());
                            }
                            // Bookkeeping runs even when the dialog was suppressed: every-time
                            // campaigns are un-triggered so they can fire again, and the others
                            // are marked viewed.
                            if (campaign1.isEveryTime()) {
                                campaign1.setTriggered(false);
                                database.updateCampaign(campaign1);
                            } else {
                                database.markCampaignAsViewed(campaign1);
                            }
                        }
                    }, campaign.getDelay() * 1000, campaign.getIdentifier());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same delayed pattern as the dialog case; the delay is in seconds and converted with
     * SECOND_IN_MILLIS, so 3 becomes 3000 ms.
     */
    private void processRichCampaign(final InAppUrlCampaign campaign, long delay) {
        campaignHandler.postCancellableDelayed(new Runnable() {
            @Override
            public void run() {
                campaignHandler.removeReference(campaign.getIdentifier());
                Campaign updatedCampaign = retrieveCampaign(campaign.getIdentifier());
                // The checks use the freshly read campaign: URL campaigns that are not
                // auto-display only broadcast their data, and the rest open the activity. Both
                // launches pass the campaign captured at scheduling time, not the re-read one.
                if (!updatedCampaign.isCanceled() && updatedCampaign.getCampaignType() == Campaign.CampaignType.IN_APP_URL) {
                    InAppUrlCampaign updatedRichCampaign = (InAppUrlCampaign) updatedCampaign;
                    if (!updatedRichCampaign.isAutoDisplay()) {
                        broadcastRichCampaignDataIntent(updatedRichCampaign);
                    } else {
                        launchInAppUrlActivity(campaign);
                    }
                } else if (!updatedCampaign.isCanceled()) {
                    launchInAppUrlActivity(campaign);
                }
                if (updatedCampaign.isEveryTime()) {
                    updatedCampaign.setTriggered(false);
                    database.updateCampaign(updatedCampaign);
                } else {
                    database.markCampaignAsViewed(updatedCampaign);
                }
            }
        }, delay * DateUtils.SECOND_IN_MILLIS, campaign.getIdentifier());
    }

    /**
     * Same delayed pattern for template campaigns; the activity receives only the identifier of
     * the campaign captured at scheduling time.
     */
    private void processInAppCampaign(final InAppTemplateCampaign campaign, long delay) {
        campaignHandler.postCancellableDelayed(new Runnable() {
            @Override
            public void run() {
                campaignHandler.removeReference(campaign.getIdentifier());
                Campaign campaign1 = retrieveCampaign(campaign.getIdentifier());
                if (!campaign1.isCanceled()) {
                    launchInAppTemplateActivity(campaign);
                }
                if (campaign1.isEveryTime()) {
                    campaign1.setTriggered(false);
                    database.updateCampaign(campaign1);
                } else {
                    database.markCampaignAsViewed(campaign1);
                }
            }
        }, delay * DateUtils.SECOND_IN_MILLIS, campaign.getIdentifier());
    }

    /**
     * Returns the campaign with the given id, or the first current campaign if the id is null
     */
    final Campaign retrieveCampaign(String campaignId) {
        Campaign campaign;
        // With several current campaigns only index 0 is used, in whatever order
        // getCurrentCampaigns returns them.
        if (null == campaignId) {
            List<Campaign> campaigns = database.getCurrentCampaigns(false);
            if (campaigns.isEmpty()) {
                logger.d("No campaigns");
                return null;
            } else {
                if (campaigns.size() > 1)
                    logger.d("More than one campaign ! Will only treat the first one");
                campaign = campaigns.get(0);
            }
        } else {
            campaign = database.getCampaign(campaignId);
        }
        return campaign;
    }

    /**
     * @param campaign the campaign that has not yet been displayed
     */
    private void cancelCampaignDisplay(Campaign campaign) {
        boolean pushAuthorization;
        PendingIntent pendingIntent;
        AlarmManager alarmManager;
        InAppTemplateCampaign inAppTemplateCampaign;
        // Local notifications are cancelled through their stored alarm, and URL, classic,
        // evaluation and normal template campaigns through the handler key. Banner and embedded
        // templates have no delayed task here.
        switch (campaign.getCampaignType()) {
            case LOCAL_NOTIFICATION:
                //Retrieve the pending intent associated with this campaign
                // and cancel the notification
                pendingIntent = pendingIntents.get(campaign.getIdentifier());
                pushAuthorization = Configuration.getPushAuthorization();
                // Nothing is cancelled if push authorization has since been withdrawn or no
                // PendingIntent is stored for this id, for example after the process restarted and
                // the in-memory map was lost.
                if (pushAuthorization && pendingIntent != null) {
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        pendingIntents.remove(campaign.getIdentifier());
                    }
                }
                break;
            // Banner and embedded templates break out here; other templates fall through to the
            // handler cancellation below.
            case IN_APP_TEMPLATE:
                inAppTemplateCampaign = (InAppTemplateCampaign) campaign;
                if (inAppTemplateCampaign.isBanner() || inAppTemplateCampaign.isEmbedded()) {
                    break;
                }
            case IN_APP_URL:
            case CLASSIC:
            case EVALUATION:
                campaignHandler.cancelDelayed(campaign.getIdentifier());
                break;
            default:
                // Types with nothing to cancel only re-evaluate the waiting queue.
                shouldDisplayCampaign();
                break;
        }
    }

    final void launchDialogActivity(long databaseId) {
        final Intent activityIntent = DialogActivity.getIntent(context, databaseId);
        context.startActivity(activityIntent);
    }

    final void launchInAppTemplateActivity(InAppTemplateCampaign campaign) {
        InAppTemplateActivity.launchInAppTemplateCampaignActivity(context, campaign.getIdentifier());
    }

    /**
     * The campaign's own intent is tried first; when no activity resolves it, an explicit
     * InAppUrlActivity intent with the same extras is used instead.
     */
    final void launchInAppUrlActivity(InAppUrlCampaign campaign) {
        Intent activityIntent = InAppUrlActivity.getIntent(context, campaign);
        ComponentName resolvedActivity = activityIntent.resolveActivity(context.getPackageManager());
        logger.d("Component found for handling rich campaign: " + resolvedActivity);
        if (resolvedActivity == null) {
            // resolve unable to handle the intent --> logs some suggestions
            logger.d("Unable to resolve handler for \n" +
                    " Please add the following configuration to AndroidManifest.xml : \n\n" +
                    " <activity android:name=\"com.dorbevex.android.internal.activities.InAppUrlActivity\"\n" +
                    "            android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"\n" +
                    "            android:configChanges=\"keyboardHidden|orientation\">\n" +
                    "            <intent-filter>\n" +
                    "                <action android:name=\"%YOUR_APP_PACKAGE_NAME%.RICH_CAMPAIGN_VIEW\"/>\n" +
                    "                <category android:name=\"android.intent.category.BROWSABLE\" />\n" +
                    "                <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                    "            </intent-filter>\n" +
                    "        </activity>\n" +
                    " Trying to use the default handler instead");
            // try launching InAppUrlActivity
            activityIntent = new Intent(context, InAppUrlActivity.class);
            InAppUrlActivity.fillIntentExtras(activityIntent, campaign);
            // Only this fallback goes through setFlagForStartingActivity; a resolved intent is
            // started exactly as getIntent built it.
            activityIntent = setFlagForStartingActivity(context, activityIntent);
        }
        context.startActivity(activityIntent);
    }

    final void broadcastRichCampaignDataIntent(InAppUrlCampaign campaign) {
        // The constructor's action is overwritten two lines below, so the broadcast's action is
        // whatever getIntentTargetHandlerForBroadcast returns.
        Intent broadcastIntent = new Intent("BROADCAST_RICH_CAMPAIGN_DATA");
        String packageName = campaign.getIntentTargetHandlerForBroadcast(context);
        broadcastIntent.setAction(packageName);
        broadcastIntent.putExtra("EXTRA_FA_URL", campaign.getUrl());
        broadcastIntent.putExtra("EXTRA_FA_TITLE", campaign.getTitle());
        broadcastIntent.putExtra("EXTRA_FA_CUSTOM_PARAMS", campaign.getCustomParameters());
        broadcastIntent = setFlagForStartingActivity(context, broadcastIntent);
        context.sendBroadcast(broadcastIntent);
        logger.d("Broadcast sent");
    }

    private Intent createIntent() {
        return new Intent(context, CampaignService.class);
    }

    private void startService(Intent campaignServiceIntent) {
        CampaignService.enqueueWork(context, campaignServiceIntent);
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them. The flag is
     * needed because an Application context has no task to start an activity into; other contexts
     * get the intent back unchanged.
     */
    @NonNull
    public static Intent setFlagForStartingActivity(@NonNull Context context,
                                                    @NonNull Intent intent) {
        // Set Intent flag only if we start an Activity from an Application Context
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
