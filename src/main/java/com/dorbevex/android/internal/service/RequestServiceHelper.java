package com.dorbevex.android.internal.service;

import static com.dorbevex.android.internal.service.RequestService.ACTION_EXECUTE_PENDING_ACTIONS;
import static com.dorbevex.android.internal.service.RequestService.ACTION_FORCE_AUTHORIZATION;
import static com.dorbevex.android.internal.service.RequestService.ACTION_FORCE_UPLOAD_ATTRIBUTE;
import static com.dorbevex.android.internal.service.RequestService.ACTION_HEAP_DUMP;
import static com.dorbevex.android.internal.service.RequestService.ACTION_INIT_SDK;
import static com.dorbevex.android.internal.service.RequestService.ACTION_LOAD_CAMPAIGNS;
import static com.dorbevex.android.internal.service.RequestService.ACTION_LOAD_FOREGROUND;
import static com.dorbevex.android.internal.service.RequestService.ACTION_PENDING_ADDED;
import static com.dorbevex.android.internal.service.RequestService.ACTION_REGISTER_FCM;
import static com.dorbevex.android.internal.service.RequestService.ACTION_REQUEST_GDPR_DATA;
import static com.dorbevex.android.internal.service.RequestService.ACTION_RETRIEVE_DATAWALLET_POLICY;
import static com.dorbevex.android.internal.service.RequestService.ACTION_TOKEN_FCM;
import static com.dorbevex.android.internal.service.RequestService.CAMPAIGN_REQUEST_FINISHED_ACTION;
import static com.dorbevex.android.internal.service.RequestService.EXECUTE_PENDING_INTERVAL;
import static com.dorbevex.android.internal.service.RequestService.EXTRA_ASAP;
import static com.dorbevex.android.internal.service.RequestService.EXTRA_DISPLAY_CAMPAIGN_IF_ANY;
import static com.dorbevex.android.internal.service.RequestService.EXTRA_DISPLAY_FOREGROUND;
import static com.dorbevex.android.internal.service.RequestService.MAX_NB_OF_BYTES_TO_SEND_ON_EACH_REQUEST;
import static com.dorbevex.android.internal.service.RequestService.MAX_NB_OF_LOGS_TO_SEND_ON_EACH_REQUEST;
import static com.dorbevex.android.internal.service.RequestService.PREFS_LAST_PENDING_EXECUTION_TIME;
import static com.dorbevex.android.internal.service.RequestService.PREFS_LOAD_CAMPAIGNS_REQUESTED;
import static com.dorbevex.android.internal.service.RequestService.PREFS_NAME;
import static com.dorbevex.android.internal.service.RequestService.PREFS_TIMESTAMP_AUTH_REQUEST;
import static com.dorbevex.android.internal.service.RequestService.TIMEOUT_AUTH_REQUEST;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.norlenor.internal.OptInAnalyticsState;
import com.norlenor.internal.OptInHeapDumpState;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.GDPR;
import com.dorbevex.android.internal.UrlManager;
import com.dorbevex.android.internal.attribute.AttributeManager;
import com.dorbevex.android.internal.attribute.FAAttribute;
import com.dorbevex.android.internal.crash.HeapDumpManager;
import com.dorbevex.android.internal.fcm.TokenManager;
import com.dorbevex.android.internal.inbox.InboxManager;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.network.NetworkUtils;
import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.PrefsUtils;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Performs the service's work on the job thread. It also owns a HandlerThread whose runnables only
 * enqueue new work; they never do network calls themselves.
 */
public class RequestServiceHelper {

    // region Fields*****************************************************************************************************************************
    private static final Ln logger = new Ln(RequestServiceHelper.class);

    private final OptInHeapDumpState mOptInHeapDumpState;
    private final HeapDumpManager mHeapDumpManager;
    private final Context context;
    private final Database database;
    private final Handler mHandler;
    private final UrlManager urlManager;
    private final SharedPreferences prefs;
    private final TokenManager tokenManager;
    private final RequestManager requestManager;
    private final OptInAnalyticsState optInAnalyticsState;
    private final InboxManager inboxManager;
    private final AttributeManager attributeManager;
    private final CampaignServiceHelper campaignServiceHelper;
    /**
     * True while a deferred executePendingActions run is posted, so at most one is queued through
     * enablePendingAlarm.
     */
    private boolean alarmSet;
    /**
     * Millis of the last successful authentication. Its default of 0 makes the first handled
     * intent authenticate.
     */
    private Long timeStampAuthentication;
    /**
     * Created once and reused so that removeCallbacks, which matches by instance, can cancel what
     * postDelayed posted.
     */
    private Runnable sendPendingLogsIntent;
    // endregion

    // region Inits******************************************************************************************************************************

    public RequestServiceHelper(
            @NonNull Context context,
            @NonNull Database database,
            @NonNull CampaignServiceHelper campaignServiceHelper,
            @NonNull UrlManager urlManager,
            @NonNull TokenManager tokenManager,
            @NonNull RequestManager requestManager,
            @NonNull InboxManager inboxManager,
            @NonNull AttributeManager attributeManager,
            @NonNull OptInAnalyticsState optInAnalyticsState,
            @NonNull OptInHeapDumpState mOptInHeapDumpState,
            @NonNull HeapDumpManager mHeapDumpManager) {
        this.context = context;
        this.database = database;
        this.campaignServiceHelper = campaignServiceHelper;
        this.urlManager = urlManager;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.tokenManager = tokenManager;
        this.requestManager = requestManager;
        this.inboxManager = inboxManager;
        this.attributeManager = attributeManager;
        this.optInAnalyticsState = optInAnalyticsState;
        this.mOptInHeapDumpState = mOptInHeapDumpState;
        this.mHeapDumpManager = mHeapDumpManager;
        this.timeStampAuthentication = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(
                PREFS_TIMESTAMP_AUTH_REQUEST, 0);

        // This looper thread is never quit; it lives as long as the helper.
        HandlerThread thread = new HandlerThread(this.getClass().getSimpleName() + "Thread");
        thread.start();

        mHandler = new Handler(thread.getLooper());
    }

    // endregion

    // region Methods****************************************************************************************************************************
    // region Public Methods*********************************************************************************************************************

    /**
     * Initializes the sdk
     */
    public void init() {
        final Intent intent = createIntent();
        intent.setAction(ACTION_INIT_SDK);
        Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                startService(intent);
            }
        };

        // SDK init work is enqueued 3000 ms after init(), from mHandler's thread.
        mHandler.postDelayed(startRunnable, 3000L);
    }

    /**
     * Asks the service to load the campaigns.
     *
     * @param context    the context
     * @param displayCampaignIfAny true to display a campaign at the end of the request if any
     */
    public static void loadCampaignsIntent(final Context context, final boolean displayCampaignIfAny) {
        logger.d("loadCampaigns init");

        // Static so callers without a helper instance can request a load.
        final Intent intent = new Intent(context, RequestService.class);
        intent.setAction(ACTION_LOAD_CAMPAIGNS);
        intent.putExtra(EXTRA_DISPLAY_CAMPAIGN_IF_ANY, displayCampaignIfAny);
        RequestService.enqueueWork(context, intent);
    }

    /**
     * Called to signal the service that the foreground/background state changed.
     *
     * @param isForegrounded true to enable displaying a campaign at the end of the request if any
     */
    public void foregroundStateChanged(final boolean isForegrounded) {
        final Intent intent = createIntent();
        intent.setAction(ACTION_LOAD_FOREGROUND);
        intent.putExtra(EXTRA_DISPLAY_FOREGROUND, isForegrounded);
        startService(intent);
    }

    /**
     * Asks the service to upload the heap dump if needed.
     */
    public void uploadHeapDumpIfNeeded() {
        final Intent intent = createIntent();
        intent.setAction(ACTION_HEAP_DUMP);
        startService(intent);
    }

    // endregion

    // region Static Methods*********************************************************************************************************************

    /**
     * Called when pending data have been added in database and should be sent to the server.
     *
     * @param context the app.
     * @param isAsap  true to launch the service immediately, false otherwise (with a few seconds of delay).
     */
    public static void pendingAddedIntent(Context context, boolean isAsap) {
        Intent intent = createIntent(context);
        intent.setAction(ACTION_PENDING_ADDED);
        intent.putExtra(EXTRA_ASAP, isAsap);
        startService(context, intent);
    }

    /**
     * Called when we should execute pending actions (uploading logs to our server for example).
     */
    public void executePendingActionsIntent() {
        Intent executePendingActionsIntent = createIntent();
        executePendingActionsIntent.setAction(ACTION_EXECUTE_PENDING_ACTIONS);
        startService(executePendingActionsIntent);
    }

    // endregion

    /**
     * Force the domain reloading.
     */
    public void reloadDomainIntent() {
        Intent intent = createIntent();
        intent.setAction(ACTION_FORCE_AUTHORIZATION);
        startService(intent);
    }

    /**
     * Force the attributes upload.
     */
    public void executeUploadAttributesRequestIntent() {
        Intent intent = createIntent();
        intent.setAction(ACTION_FORCE_UPLOAD_ATTRIBUTE);
        startService(intent);
    }

    public void retrieveDataWalletPolicyIntent() {
        Intent intent = createIntent();
        intent.setAction(ACTION_RETRIEVE_DATAWALLET_POLICY);
        startService(intent);
    }

    /**
     * Request GDPR data.
     *
     * @param gdprData : data that we need to request.
     */
    public void requestGDPRData(GDPR gdprData) {
        Intent intent = createIntent();
        intent.setAction(ACTION_REQUEST_GDPR_DATA);
        // The GDPR object is stored under the action string as its key; onHandleIntent reads it
        // back with that same key.
        intent.putExtra(ACTION_REQUEST_GDPR_DATA, gdprData);
        startService(intent);
    }

    public void registerFcmIntent(String token) {
        Intent intent = createIntent();
        intent.setAction(ACTION_REGISTER_FCM);
        // Stored under ACTION_TOKEN_FCM. A null token makes registerFCM fetch the current token
        // instead.
        intent.putExtra(ACTION_TOKEN_FCM, token);
        startService(intent);
    }

    // region Package Methods********************************************************************************************************************


    void onHandleIntent(Intent intent) {
        // Every action, ACTION_INIT_SDK included, needs an authentication younger than
        // TIMEOUT_AUTH_REQUEST. If re-authentication fails, the intent is dropped and no retry is
        // scheduled.
        if (!isAuthorizationRefreshed()) {
            return;
        }

        // When shouldRequest is false, the intent is also dropped without scheduling a retry.
        if (!Configuration.shouldRequest()) {
            return;
        }

        // Starts true, so actions that report no result count as success and update the last-time
        // delay.
        boolean hasSucceeded = true;
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        if (ACTION_HEAP_DUMP.equals(action)) {
            if (mOptInHeapDumpState.getOptInHeapDump()) {
                mHeapDumpManager.uploadHeapDumpIfNeeded();
            }
        } else if (ACTION_PENDING_ADDED.equals(action)) {
            // Intents without extras do nothing and count as success.
            if (extras != null) {
                pendingAdded(extras.getBoolean(EXTRA_ASAP));
            }
        } else if (ACTION_EXECUTE_PENDING_ACTIONS.equals(action)) {
            executePendingActions();
        } else if (ACTION_LOAD_CAMPAIGNS.equals(action)) {
            if (extras != null) {
                hasSucceeded = loadCampaigns(extras.getBoolean(EXTRA_DISPLAY_CAMPAIGN_IF_ANY));
            }
        } else if (ACTION_FORCE_UPLOAD_ATTRIBUTE.equals(action)) {
            // With analytics opt-in off, nothing is uploaded and the action counts as success.
            if (optInAnalyticsState.getOptInAnalytics()) {
                hasSucceeded = uploadAttribute();
            }
        } else if (ACTION_FORCE_AUTHORIZATION.equals(action)) {
            authenticateApp();
        } else if (ACTION_LOAD_FOREGROUND.equals(action)) {
            if (extras != null) {
                // The result is not needed here because loadCampaigns always returns true.
                loadCampaigns(extras.getBoolean(EXTRA_DISPLAY_FOREGROUND));
            }
        } else if (ACTION_RETRIEVE_DATAWALLET_POLICY.equals(action)) {
            requestManager.retrieveDataWalletPolicy(database);
        } else if (ACTION_REQUEST_GDPR_DATA.equals(action)) {
            if (extras != null) {
                final GDPR data = (GDPR) extras.get(ACTION_REQUEST_GDPR_DATA);
                if (data != null) {
                    // The request is stored before sending. A failed send leaves it in the
                    // database for pendingGDPRrequest to resend.
                    database.insertGDPRrequest(data);
                    hasSucceeded = sendGDPRRequest(data);
                }
            }
        } else if (ACTION_REGISTER_FCM.equals(action)) {
            if (extras != null) {
                hasSucceeded = registerFCM(extras.getString(ACTION_TOKEN_FCM));
            }
        }

        // Any failed action schedules a deferred executePendingActions, which retries all pending
        // work.
        if (!hasSucceeded) {
            enablePendingAlarm();
        }

        // ACTION_INIT_SDK matches no branch above, so hasSucceeded is still true here and pending
        // data is flushed.
        if (ACTION_INIT_SDK.equals(action)) {
            executePendingActions();
        }

        if (hasSucceeded) {
            Configuration.saveLastTimeDelay(TimeUtils.getCurrentTimeMillis());
        }
    }

    private void pendingAdded(boolean isAsap) {
        // When offline, nothing runs and no alarm is set; the data waits for the next trigger.
        if(this.isConnectivityAvailable()) {
            if(isAsap) {
                // The deferred run is cancelled so it does not fire right after this flush.
                // executePendingActions then clears alarmSet.
                this.cancelExecutePendingActionsAlarm();
                this.executePendingActions();
            } else {
                this.enablePendingAlarm();
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void executePendingActions() {
        logger.d("executePendingActions()");
        // Cleared first so any failed step below can schedule a fresh deferred run.
        alarmSet = false;

        // We mark the last execution time.
        PrefsUtils.commitOrApply(prefs.edit().putLong(PREFS_LAST_PENDING_EXECUTION_TIME, TimeUtils.getCurrentTimeMillis()));

        if (!this.isConnectivityAvailable()) {
            logger.d("Cannot execute pending actions, no connectivity");
            return;
        }
        // region Order
        // 1. load pending campaigns request (if any)
        // 2. load all session ids
        // 3. send some logs.
        // 4. upload attributes
        // 5. request pending GDPR
        // 6. Push token
        // endregion
        // Use of '&' instead of '&&' to always call all methods.
        // A successful push token registration also schedules a new run.
        boolean allRequestsSucceed = this.loadPendingCampaigns()
                & this.loadSessionIds()
                & this.sendSomePendingLogs()
                & this.uploadAttribute()
                & this.pendingGDPRrequest()
                & !this.registerFCM(null);

        // One alarm covers every failed step, and the retry reruns the whole chain.
        if (!allRequestsSucceed) {
            this.enablePendingAlarm();
        }
    }

    /**
     * Register the token on server
     *
     * @param token token to register or null to register from prefs
     * @return true if request succeed
     */
    private boolean registerFCM(String token) {
        if(!Configuration.isFcmRegistrationEnabled()) {
            // When FCM registration is disabled, this reports false.
            return false;
        }
        if (token == null) {
            // With no token given, the current token is requested from TokenManager.
            return this.tokenManager.retrieveCurrentToken(this);
        }

        return this.tokenManager.sendTokenRequestIfNeeded(token);
    }

    /**
     * Send GDPR Request to server.
     *
     * @param data : GDPR wanted data.
     * @return true if request succeeded
     */
    private boolean sendGDPRRequest(GDPR data) {
        // Only a successful send removes the stored request; failed ones stay for the next run.
        if (this.requestManager.GDPRData(data)) {
            database.deleteGDPRrequest(data);
            return true;
        }

        return false;
    }

    /**
     * Send pending GDPR Request to server.
     *
     * @return true if all requests succeeded
     */
    private boolean pendingGDPRrequest() {
        boolean allSuccess = true;
        final List<GDPR> requests = database.getGDPRrequest();

        if (requests.size() > 0) {
            // Every stored request is sent, even after a failure, because the send happens before
            // the && is evaluated.
            for (GDPR data : requests) {
                boolean isSuccess = this.sendGDPRRequest(data);
                allSuccess = allSuccess && isSuccess;
            }
        }

        return allSuccess;
    }

    private boolean authenticateApp() {
        this.urlManager.refreshSdkProtocol();
        boolean success = this.requestManager.callAuth();

        // The timestamp moves only on success, so a failed authentication is retried on the next
        // intent.
        if (success) {
            this.setTimeStampAuthentication(TimeUtils.getCurrentTimeMillis());
        }

        return success;
    }

    private void savePreferences() {
        // Written with apply(), which is asynchronous. isAuthorizationRefreshed reads the field,
        // so the stored value only matters after a restart.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(PREFS_TIMESTAMP_AUTH_REQUEST, timeStampAuthentication).apply();
    }

    private void setTimeStampAuthentication(Long timeStampAuthentication) {
        this.timeStampAuthentication = timeStampAuthentication;
        savePreferences();
    }

    // endregion

    private boolean isAuthorizationRefreshed() {

        // Example: after an authentication at t = 0, intents up to 14,399,999 ms pass without
        // re-authenticating. From 14,400,000 ms on, authenticateApp runs first.
        if (Long.valueOf(TimeUtils.getCurrentTimeMillis()) - timeStampAuthentication
                >= TIMEOUT_AUTH_REQUEST) {
            return authenticateApp();
        } else {
            return true;
        }
    }

    // region Private Methods********************************************************************************************************************

    private boolean loadSessionIds() {
        boolean allSucceed = true;
        List<Session> sessions = database.getSessionsWithoutSessionId();

        // A session whose request fails keeps no id and is retried next run; the remaining
        // sessions still proceed.
        for (Session s : sessions) {
            if (this.getNewSessionId(s)) {
                database.setSessionId(s);
            } else {
                allSucceed = false;
            }
        }

        return allSucceed;
    }

    /**
     * Try to get a new session id from the server for the given session.
     *
     * @param session the session to request for.
     * @return true if the request succeeded, false otherwise.
     */
    private boolean getNewSessionId(Session session) {
        return this.requestManager.getSessionId(session);
    }

    private boolean loadPendingCampaigns() {
        // Loads only when an earlier request left PREFS_LOAD_CAMPAIGNS_REQUESTED true; otherwise
        // it counts as success.
        return !this.prefs.getBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, false) || this.loadCampaigns(false);
    }

    /**
     * Loads the in-app campaigns request.
     * <p/>
     * Accesses the following preferences:
     * in {@link RequestService#PREFS_LOAD_CAMPAIGNS_REQUESTED}: is the user
     * currently loading some campaigns ?
     *
     * @param notifyCampaignsUpdated whether or not the caller wants to be notified of the result of the operation. Do not use this parameter as a way to
     *                               check whether or not an operation is on-going or finished.
     * @return always true
     */
    @SuppressLint("CommitPrefEdits")
    private boolean loadCampaigns(boolean notifyCampaignsUpdated) {
        // Disabled campaigns count as success, so they never cause a retry.
        if (!Configuration.isCampaignEnabled()) {
            return true;
        }

        // region Notify that a request is ongoing.
        PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, true));
        // endregion

        List<Campaign> campaigns = this.getCampaigns();

        // region Notify that the request has finished
        PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, false));
        // endregion

        if (campaigns.isEmpty()) {
            // An empty result still continues, which deletes every local campaign below.
            logger.d("No remote campaigns ongoing.");
        }

        // Keys must match Campaign.getIdentifier(), since remote campaigns are removed from this
        // map by identifier.
        Map<String, Campaign> choosenCampaigns = this.database.getAllCampaigns();

        // First we remove from the local campaigns those still returned by the server, so that only the old ones are deleted.
        if (!choosenCampaigns.isEmpty()) {
            for (Campaign remoteCampaign : campaigns) {
                choosenCampaigns.remove(remoteCampaign.getIdentifier());
            }
        }

        // region Here we delete old campaigns.
        for (Campaign oldCampaign : choosenCampaigns.values()) {
            oldCampaign.delete(this.database);
        }
        // endregion

        for (Campaign c : campaigns) {
            try {
                // A negative insert result or a constraint violation both mean a duplicate; it is
                // skipped and the loop goes on.
                if (database.insertCampaign(c, inboxManager) < 0) {
                    logger.d("Campaign already exists in db : " + c.getIdentifier());
                }
            } catch (SQLiteConstraintException e) {
                logger.d("Campaign already exists in db : " + c.getIdentifier());
            }
        }

        // Runs after the inserts so newly stored in-app campaigns are included.
        downloadInAppTemplateFile();

        if (notifyCampaignsUpdated) {
            logger.d("notify campaigns updated");
            this.campaignServiceHelper.campaignsUpdatedIntent();
        }

        // Broadcast on every load, whether or not notifyCampaignsUpdated is set.
        this.notifyInAppRequestFinished();
        return true;
    }

    private void downloadInAppTemplateFile() {
        List campaigns = database.loadInAppTemplateCampaigns();
        logger.d("Load in-app campaign for " + campaigns.size() + " campaigns");

        List<InAppTemplateCampaign> campaignsToDownload = new ArrayList<>();
        // Relies on every element being an InAppTemplateCampaign; any other type throws
        // ClassCastException here.
        for (InAppTemplateCampaign c : (List<InAppTemplateCampaign>) campaigns) {
            if (!InAppTemplateManager.isReadyForDisplay(c)) {
                campaignsToDownload.add(c);
            }
        }

        if (!campaignsToDownload.isEmpty()) {
            // One request covers all templates not ready for display. No request is made when all
            // are ready.
            this.requestManager.getInAppTemplate(campaignsToDownload);
        }
    }

    private List<Campaign> getCampaigns() {
        return this.requestManager.getCampaigns();
    }

    /**
     * Send some pending logs from the first local sessions compared to the max number of logs allowed on the server.
     * After every successful sending, all concerned logs are marked as sent. All closed sessions with all logs sent are deleted.
     *
     * @return true if send all Logs to server
     */
    private boolean sendSomePendingLogs() {
        List<Session> sessionToSend = new ArrayList<>();
        List<Session> sessions = this.database.getSessions();
        // Fills sessionToSend within the count and byte caps. The result tells whether any log was
        // left behind.
        boolean sendAllLogsToServer = this.prepareForSending(sessions, sessionToSend);

        // On failure nothing is marked sent, so the same logs go again next run.
        if (!this.requestManager.sendLogsToServer(sessionToSend)) {
            return false;
        }

        for (Session s : sessionToSend) {
            for (Log l : s.getNotSentLogs()) {
                this.database.markLogSent(l);
            }
        }

        this.uploadAttribute();
        this.deleteAllSentAndClosedSessions();
        // False makes executePendingActions schedule another run for the remaining logs.
        return sendAllLogsToServer;
    }

    /**
     * @return true if all attributes are uploaded false if an error occurred
     */
    private boolean uploadAttribute() {
        List<FAAttribute> toSend = this.database.getAttributes();

        // Null or empty counts as success.
        if (toSend == null || toSend.size() == 0) {
            logger.d("No attributes to upload, skipping");
            return true;
        }
        // Below the limit, upload everything at once and clear the stored attributes
        if (toSend.size() < 449) {
            final boolean hasUploaded = this.requestManager.upload(toSend, this.attributeManager.getSor());
            if (hasUploaded) {
                this.database.clearAttributes();
            }
            return hasUploaded;
        } else {
            // Reads the attributes again after each successful upload and deletes what was sent.
            // The loop stops when the table is empty or an upload fails.
            while (!toSend.isEmpty()) {
                if (this.requestManager.upload(toSend, this.attributeManager.getSor())) {
                    this.database.deleteAttributes(toSend);
                } else {
                    return false;
                }
                toSend = this.database.getAttributes();
            }
            return this.database.getAttributes().isEmpty();
        }
    }

    /**
     * Limit the size (in bytes) of the logs request we send to the server.
     *
     * @param allSessions : the global list of sessions from Database.
     * @param output      : a filtered list of session, ready to send to server.
     * @return : ​a boolean to indicate if all the logs have been put in list to prepare or not : true if all the logs treated, else false.
     */
    private boolean prepareForSending(List<Session> allSessions, List<Session> output) {
        // The number of logs to send due to systems restrictions.
        int sendableLogs = MAX_NB_OF_LOGS_TO_SEND_ON_EACH_REQUEST;

        // The total number of sent bytes due to systems restrictions.
        int sentBytes = 0;

        // true if we send all logs to server, else false.
        boolean allSent = true;

        // true if at least 1 log has been added.
        boolean hasSent = false;
        boolean shouldStop = false;

        for (Session session : allSessions) {
            // Recomputed from output before each session, so it includes every session already
            // chosen.
            sentBytes = this.requestManager.getSessionsByteSize(output);

            // This list will contain the correct number of logs if the number of remaining logs is less than the possible logs we can send.
            // So this list will always contain max number of logs we can send.
            List<Log> notSentLogs = this.database.getNotSentLogsForSession(session.getLocalId(), sendableLogs + 1);

            // Fetching one log more than sendableLogs shows whether more remain. Example: with 40
            // sendable and 41 returned, the 41st is dropped and allSent becomes false.
            if (notSentLogs.size() > sendableLogs) {
                notSentLogs.remove(notSentLogs.size() - 1);
                allSent = false;
            }

            // Starting to fill the session to build the request.
            List<Log> logs = new ArrayList<>();
            // From here the session carries only the logs chosen below.
            session.setLogs(logs);

            for (Log l : notSentLogs) {
                int logBytes = this.requestManager.getSessionByteSize(session);
                // On écrit ceci pour s'assurer qu'on ne va pas renvoyer une session vide. Sinon le code va renvoyer tout le temps la MEME session.
                if ((sendableLogs <= 0 || (sentBytes + logBytes) > MAX_NB_OF_BYTES_TO_SEND_ON_EACH_REQUEST) && hasSent) {
                    shouldStop = true;
                    allSent = false;
                    break;
                }

                logs.add(l);
                sendableLogs--;
                hasSent = true;
            }

            // Sessions with no chosen logs are not sent.
            if (!logs.isEmpty()) {
                output.add(session);
            }

            // Later sessions are left for the next run.
            if (shouldStop) {
                break;
            }
        }

        logger.d("Found sessions to send : " + output);
        return allSent;
    }

    /**
     * Delete all logs sent to server and sessions without any logs.
     */
    private void deleteAllSentAndClosedSessions() {
        for (Session s : this.database.getSessions()) {
            // Open sessions are kept even when all their logs were sent.
            if (!s.isClosed()) {
                continue;
            }

            s.setLogs(this.database.getLogsForSession(s.getLocalId()));

            // We check if all logs have been sent to server and if there is at least one log, otherwise, this can cause an issue if this is a newly created session.
            if (s.getNotSentLogs().size() == 0 && s.getLogs().size() > 0) {
                this.database.deleteSessionAndLogs(s);
                logger.d("Deleted session and logs : " + s);
            }
        }
    }

    private boolean isConnectivityAvailable() {
        return NetworkUtils.isActiveNetworkAvailable(this.context);
    }

    /**
     * Enable alarm to send pending data to the server.
     * It manages the {@link RequestServiceHelper#alarmSet} flag : it will be enabled.
     */
    private void enablePendingAlarm() {
        // Calls while a run is posted are ignored until executePendingActions clears alarmSet.
        if (!alarmSet) {
            alarmSet = true;
            long lastExecution = prefs.getLong(PREFS_LAST_PENDING_EXECUTION_TIME, 0);
            // Example: last run at 1,000,000 ms and now 1,004,000 ms gives a delay of 6,000 ms. A
            // last run more than 10,000 ms ago gives a negative delay, clamped to 0 below. A
            // stored 0 runs at once.
            int delay = lastExecution == 0 ? 0 : (int) (lastExecution + EXECUTE_PENDING_INTERVAL
                    - TimeUtils.getCurrentTimeMillis());
            this.setExecutePendingActionsAlarm(delay);
        }
    }

    /**
     * Set an alarm to execute pending actions.
     *
     * @param delay the delay in ms before to trigger the alarm.
     */
    private void setExecutePendingActionsAlarm(int delay) {
        if (delay < 0) {
            delay = 0;
        }

        logger.d("Set an 'execute pending actions' alarm with a delay of " + delay + "ms");
        Runnable executePendingActionsRunnable = this.getExecutePendingActionsRunnable();
        // The runnable only enqueues ACTION_EXECUTE_PENDING_ACTIONS; the work itself runs in the
        // service.
        mHandler.postDelayed(executePendingActionsRunnable, delay);
    }

    /**
     * Cancel any pending 'execute pending actions' intent.
     */
    public void cancelExecutePendingActionsAlarm() {
        logger.d("Cancel any 'execute pending actions' alarm");
        Runnable executePendingActionsRunnable = this.getExecutePendingActionsRunnable();
        // alarmSet is not cleared here. pendingAdded calls executePendingActions right after, and
        // that clears it.
        mHandler.removeCallbacks(executePendingActionsRunnable);
    }

    @NonNull
    private Runnable getExecutePendingActionsRunnable() {
        if (this.sendPendingLogsIntent == null) {
            // The intent is built once and reused by every post of the cached runnable.
            final Intent intent = createIntent();
            intent.setAction(ACTION_EXECUTE_PENDING_ACTIONS);
            this.sendPendingLogsIntent = new Runnable() {
                @Override
                public void run() {
                    startService(intent);
                }
            };
        }
        return this.sendPendingLogsIntent;
    }

    private void notifyInAppRequestFinished() {
        // An implicit broadcast carrying only the action; every receiver registered for it gets
        // it.
        final Intent intent = new Intent(CAMPAIGN_REQUEST_FINISHED_ACTION);
        context.sendBroadcast(intent);
        logger.d("notifyInAppRequestFinished");
    }

    private Intent createIntent() {
        return new Intent(context, RequestService.class);
    }

    final void startService(Intent intent) {
        RequestService.enqueueWork(context, intent);
    }

    // endregion
    // endregion

    private static Intent createIntent(Context context) {
        // Static counterparts of createIntent and startService, for static callers without an
        // instance.
        return new Intent(context, RequestService.class);
    }

    private static void startService(Context context, Intent intent) {
        RequestService.enqueueWork(context, intent);
    }
}
