/*
 * Builds and owns the SDK's component graph from one context and configuration object, and its
 * getters hand these shared instances to the rest of the SDK. The constructor wires storage, URLs,
 * networking, logging, crash handling, location, campaigns, inbox and push, passing each component
 * the ones it depends on. Construction assembles objects and installs the crash handler as the
 * process-wide default. startSDK then brings them up in a fixed order: session restore, heap dump
 * upload, location, foreground monitoring, request service, data wallet policy, connectivity job
 * and push token refresh. Campaign pausing and country code changes go through the shared
 * Configuration and Database.
 */
package com.dorbevex.android.internal;

import com.norlenor.NorleNor$Configuration;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.norlenor.NorleNor;
import com.norlenor.configuration.ManifestConfiguration;
import com.norlenor.internal.OptInAnalyticsState;
import com.norlenor.internal.OptInHeapDumpState;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.attribute.AttributeManager;
import com.dorbevex.android.internal.badge.BadgeManager;
import com.dorbevex.android.internal.campaign.CampaignTriggerManager;
import com.dorbevex.android.internal.campaign.CancellableHandler;
import com.dorbevex.android.internal.crash.CrashHandler;
import com.dorbevex.android.internal.crash.HeapDumpManager;
import com.dorbevex.android.internal.fcm.TokenManager;
import com.dorbevex.android.internal.inbox.InboxManager;
import com.dorbevex.android.internal.lifecycle.foreground.ForegroundStateMonitor;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.location.FaLocationManager;
import com.dorbevex.android.internal.location.GeofencingLocationRegister;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.push.PushManager;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.service.NetworkStateJob;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

public class Hub {

    private final static Ln logger = new Ln(Hub.class);

    private final Configuration configuration;
    private final Database database;
    private final ForegroundStateMonitor foregroundStateMonitor;
    private final CampaignTriggerManager campaignTriggerManager;
    private final CrashHandler crashHandler;
    /**
     * Package-private, unlike its neighbours, so code in the same package can read it directly.
     */
    final FaLocationManager faLocationManager;
    private final GeofencingLocationRegister geofencingLocationRegister;
    private final BadgeManager badgeManager;
    private final TokenManager tokenManager;
    private final PushManager pushManager;
    private final InboxManager inboxManager;
    /**
     * Created together with the Hub and handed out by getBroadcastReceiver; Hub itself never
     * registers it.
     */
    private final FaSdkReceiver broadcastReceiver = new FaSdkReceiver();
    private final DataWallet dataWallet;
    private final CancellableHandler campaignHandler;
    private final OptInAnalyticsState optInAnalyticsState;
    private final OptInHeapDumpState mOptInHeapDumpState;
    private final NorleNor$Configuration norleNorConfiguration;
    /**
     * Read from the manifest in the constructor and passed to Database and PushManager there;
     * setMessageHandler reassigns this field alone.
     */
    private MessageHandler messageHandler;
    /**
     * Set from the constructor argument; setContext fills it only while it is still null.
     */
    private Context context;
    private final CampaignServiceHelper campaignServiceHelper;
    private final RequestServiceHelper requestServiceHelper;
    private final RequestManager requestManager;
    private final UrlManager urlManager;
    private final AttributeManager attributeManager;
    private final HeapDumpManager mHeapDumpManager;

    /**
     * Non-final and reassignable through setLogManager. The foreground listener reads this field
     * on every callback, so it sees a replacement, while components built in the constructor keep
     * the reference they were given.
     */
    LogManager mLogManager;

    /**
     * Each component is built after the ones it takes as arguments. For example, requestManager
     * precedes tokenManager and mHeapDumpManager, and mLogManager precedes crashHandler,
     * attributeManager, faLocationManager, campaignTriggerManager and pushManager.
     * requestServiceHelper comes after everything it aggregates, so reordering these lines means
     * checking the argument lists.
     */
    public Hub(@NonNull Context context, @NonNull final NorleNor$Configuration norleNorConfiguration) {
        this.context = context;
        this.norleNorConfiguration = norleNorConfiguration;
        this.optInAnalyticsState = new OptInAnalyticsState(context, this.norleNorConfiguration);
        this.mOptInHeapDumpState = new OptInHeapDumpState(context, this.norleNorConfiguration);
        // The static Configuration is initialised from stored settings and given the API key as
        // its id before INSTANCE is captured for this Hub.
        Configuration.init(context, Configuration.getSettings(context));
        Configuration.setDorbeVexId(norleNorConfiguration.getApiKey());
        configuration = Configuration.INSTANCE;
        urlManager = new UrlManager(context,
                this.norleNorConfiguration.getEnvironmentProtocol(),
                this.norleNorConfiguration.getEnvironment(),
                this.norleNorConfiguration.getEnvironmentDomain());
        urlManager.loadPreferences();
        messageHandler = ManifestConfiguration.getMessageHandlerFromManifest(context);
        database = new Database(context, messageHandler);
        inboxManager = new InboxManager(database,
                this.norleNorConfiguration.getArchivePushMessages(),
                this.norleNorConfiguration.getArchiveInAppMessages());

        // On wearables, campaigns are switched off before any campaign component is created.
        if (Configuration.isWearable()) {
            Configuration.disableCampaigns();
        }
        // The listener uses mLogManager and faLocationManager, which are assigned further down;
        // the monitor is started in startSDK, not here, after every field the listener reads has
        // been set.
        foregroundStateMonitor = ForegroundStateMonitor.choose(context, new ForegroundStateMonitor.ForegroundStateListener() {
            @Override
            public void foregroundStateChanged(boolean foreground) {
                mLogManager.setSessionForeground(foreground);
                faLocationManager.foregroundStateChanged(foreground);
            }
        });
        campaignHandler = new CancellableHandler();
        campaignServiceHelper = new CampaignServiceHelper(context, foregroundStateMonitor, campaignHandler, database);
        campaignServiceHelper.setConfiguration(configuration);
        dataWallet = new DataWallet(context, database, this.norleNorConfiguration);

        requestManager = new RequestManager(this);
        tokenManager = new TokenManager(context, requestManager);
        mLogManager = new LogManager(context, database, optInAnalyticsState
                , this.norleNorConfiguration.getMaxBackgroundTimeWithinSession());
        mHeapDumpManager = new HeapDumpManager(context, requestManager);
        crashHandler = new CrashHandler(context, mLogManager, optInAnalyticsState, mHeapDumpManager);
        // Replaces the JVM-wide default uncaught exception handler, so any thread without its own
        // handler reports through crashHandler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        attributeManager = new AttributeManager(context, database, mLogManager, optInAnalyticsState);
        requestServiceHelper = new RequestServiceHelper(context, database, campaignServiceHelper,
                urlManager, tokenManager, requestManager, inboxManager, attributeManager, optInAnalyticsState,
                mOptInHeapDumpState, mHeapDumpManager);
        faLocationManager = new FaLocationManager(context, database, mLogManager);
        campaignTriggerManager = new CampaignTriggerManager(database, mLogManager);
        geofencingLocationRegister = new GeofencingLocationRegister(context, faLocationManager, campaignTriggerManager);
        badgeManager = new BadgeManager(context);
        pushManager = new PushManager(context, mLogManager, inboxManager, messageHandler, database,
                foregroundStateMonitor, badgeManager, campaignServiceHelper, this.norleNorConfiguration);
        InAppTemplateManager.init(context);
    }

    /**
     * Synchronized, so concurrent pause and resume calls apply one at a time. The flag is stored
     * in Configuration, and when resuming the campaign helper is asked whether a campaign should
     * now be displayed; pausing triggers no call.
     */
    public synchronized void setPauseCampaignDisplay(boolean shouldPause) {
        configuration.setPauseCampaignDisplay(shouldPause);
        if (shouldPause) {
            logger.d("Campaigns are paused");
        } else {
            logger.d("Campaigns are resumed");
        }
        if (!shouldPause) {
            // resume campaign display
            getCampaignServiceHelper().shouldDisplayCampaign();
        }
    }

    public void setCountryCode(String countryCode) {
        // Database sessions are rewritten with the new code only when Configuration.setCountryCode
        // returns true.
        if (this.configuration.setCountryCode(getContext(), countryCode)) {
            this.database.updateCountryCodeSessions(countryCode);
        }
    }

    public Database getDatabase() {
        return database;
    }

    public FaLocationManager getFaLocationManager() {
        return faLocationManager;
    }

    public ForegroundStateMonitor getForegroundStateMonitor() {
        return foregroundStateMonitor;
    }

    public LogManager getLogManager() {
        return mLogManager;
    }

    public GeofencingLocationRegister getGeofencingLocationRegister() {
        return geofencingLocationRegister;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public BadgeManager getBadgeManager() {
        return badgeManager;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public CancellableHandler getCampaignHandler() {
        return campaignHandler;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // only set once, using the application context
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
    public BroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    /**
     * Schedules NetworkStateJob through JobScheduler on API 24 and above and does nothing on older
     * versions. The result code is only logged; a failed schedule is not retried.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startListenerConnectivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo jobInfo = new NetworkStateJob(context).getJobInfo();
            int resultCode = jobScheduler.schedule(jobInfo);
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                logger.d("Job Service : " + NetworkStateJob.class.toString() + " SUCCESS");
            } else {
                logger.d("Job Service : " + NetworkStateJob.class.toString() + " NO SUCCESS");
            }
        }
    }

    public AttributeManager getAttributeManager() {
        return attributeManager;
    }

    public UrlManager getUrlManager() {
        return urlManager;
    }

    public InboxManager getInboxManager() {
        return inboxManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public DataWallet getDataWallet() {
        return dataWallet;
    }

    public CampaignTriggerManager getCampaignTriggerManager() {
        return campaignTriggerManager;
    }

    public CampaignServiceHelper getCampaignServiceHelper() {
        return campaignServiceHelper;
    }

    public RequestServiceHelper getRequestServiceHelper() {
        return requestServiceHelper;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }

    public NorleNor$Configuration getNorleNorConfiguration() {
        return norleNorConfiguration;
    }

    public OptInAnalyticsState getOptInAnalyticsState() {
        return optInAnalyticsState;
    }

    public OptInHeapDumpState getOptInHeapDumpState() {
        return mOptInHeapDumpState;
    }

    @VisibleForTesting
    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public HeapDumpManager getHeapDumpManager() {
        return mHeapDumpManager;
    }

    @VisibleForTesting
    void setLogManager(LogManager logManager) {
        mLogManager = logManager;
    }

    /**
     * Brings up the components built by the constructor. The previous session is restored first,
     * and location and foreground monitoring are started before the request service is
     * initialised.
     */
    public void startSDK() {
        mLogManager.restorePreviousSession();

        // check if a heapdump should be sent
        requestServiceHelper.uploadHeapDumpIfNeeded();

        faLocationManager.start();

        foregroundStateMonitor.start();

        // Initialised before the data wallet and token steps, which both receive
        // requestServiceHelper for their network requests.
        requestServiceHelper.init();
        //start data wallet listener
        dataWallet.retrieveRemotePolicy(requestServiceHelper);
        //scheduler : listener network
        startListenerConnectivity();
        // refresh token
        tokenManager.retrieveCurrentToken(requestServiceHelper);
    }
}
