/*
 * Background job service that takes log, add-session and close-sessions requests through three
 * static enqueue helpers and handles each intent in onHandleWork. init pulls the database,
 * location, campaign and opt-in collaborators from the hub, and every handler depends on those
 * fields. A log first runs campaign trigger and cancel processing when it qualifies. Then, if it
 * belongs to a session, it notifies the request service. Closing sessions adds a system
 * end-session log to each open session that lacks one, passes it through the same log path, and
 * then marks the session closed.
 */
package com.dorbevex.android.internal.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FixJobIntentService;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.norlenor.internal.OptInAnalyticsState;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.campaign.CampaignTriggerManager;
import com.dorbevex.android.internal.location.FaLocationManager;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles queued logs and sessions in the background.
 */
public class StorageService extends FixJobIntentService implements FaInternalComponent {
    private static final Ln logger = new Ln(StorageService.class);

    /**
     * Shared by all three enqueue helpers, so every request goes to the same job for this service
     * class.
     */
    protected static final int JOB_ID = 5555;

    /**
     * Actions dispatched in onHandleWork; an intent with any other action is ignored.
     */
    private static final String
            ACTION_LOG = "com.dorbevex.internal.storage.LOG",
            ACTION_ADD_SESSION = "com.dorbevex.internal.storage.ADD_SESSION",
            ACTION_CLOSE_SESSIONS = "com.dorbevex.internal.storage.CLOSE_SESSIONS";

    private static final String
            EXTRA_LOG = Log.class.getCanonicalName(),
            EXTRA_SESSION = "com.dorbevex.internal.storage.SESSION";

    /**
     * These fields are assigned only in init, and every handler below reads them, so they stay
     * null until init has run.
     */
    private Context context;
    private FaLocationManager locationManager;
    private Database database;
    private CampaignTriggerManager campaignTriggerManager;
    private CampaignServiceHelper campaignServiceHelper;
    private OptInAnalyticsState optInAnalyticsState;

    @Override
    public void init(Hub hub) {
        this.context = hub.getContext();
        this.locationManager = hub.getFaLocationManager();
        this.database = hub.getDatabase();
        this.campaignTriggerManager = hub.getCampaignTriggerManager();
        this.campaignServiceHelper = hub.getCampaignServiceHelper();
        this.optInAnalyticsState = hub.getOptInAnalyticsState();
        hub.getGeofencingLocationRegister().register();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // When componentInit returns false, the intent is dropped without being handled.
        if (!NorleNorInternal.componentInit(this)) {
            this.getClass().getName();
            return;
        }

        // Retrieve action and extras
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Log and add-session need extras, but close-sessions carries none, so it is matched
        // without that check.
        if (ACTION_LOG.equals(action) && extras != null) {
            // Parcelable Log
            Log log = extras.getParcelable(EXTRA_LOG);
            if (log != null) {
                log(log);
            } else {
                logger.w("Couldn't parcelable the Log...");
            }
        } else if (ACTION_ADD_SESSION.equals(action) && extras != null) {
            addSession(extras.<Session>getParcelable(EXTRA_SESSION));
        } else if (ACTION_CLOSE_SESSIONS.equals(action)) {
            closeSessions();
        }
    }

    public static void intent(Context context, Log log) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_LOG);
        intent.putExtra(EXTRA_LOG, log);
        enqueueWork(context, StorageService.class, JOB_ID, intent);
    }

    public static void addSessionIntent(Context context, Session session) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_ADD_SESSION);
        intent.putExtra(EXTRA_SESSION, session);
        enqueueWork(context, StorageService.class, JOB_ID, intent);
    }

    public static void closeSessionsIntent(Context context) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_CLOSE_SESSIONS);
        enqueueWork(context, StorageService.class, JOB_ID, intent);
    }

    /**
     * Runs the campaign triggers for the log and, if the log belongs to a session,
     * notifies the request service that a log was added.
     */
    private void log(@NonNull Log log) {
        // Trigger processing runs before the session check, so a log with no session (local id -1)
        // still fires campaigns before it is discarded.
        if (isTriggerLog(log)) {
            triggerOnLog(log);
        }
        if (log.getSessionLocalId() == -1) {
            logger.w("No session, discarding log \"" + log.getName() + "\"");
        } else {
            // new session: count the launch and reset the campaigns
            if ("FALogNameStartSession".equalsIgnoreCase(log.getName())) {
                Configuration.incrementAppLaunchCount();
                database.resetCampaignsForNewSession();
            }
            RequestServiceHelper.pendingAddedIntent(context, false);
        }
    }

    /**
     * Every non-AUTOMATIC log qualifies, while an AUTOMATIC one qualifies only with one of the
     * four names, matched ignoring case; e.g. an AUTOMATIC log named "falognamestartsession"
     * qualifies.
     */
    private static boolean isTriggerLog(Log log) {
        return log.getLogType() != Log$Type.AUTOMATIC || "FALogNameUserEnteredArea".equalsIgnoreCase(log.getName())
                || "FALogNameUserExitedArea".equalsIgnoreCase(log.getName())
                || "FALogNameStartSession".equalsIgnoreCase(log.getName())
                || "FALogNameDidReceiveTheCampaign".equalsIgnoreCase(log.getName());
    }

    private void triggerOnLog(final Log log) {
        Location location = locationManager.getLocation();
        campaignTriggerManager.loadCampaigns();
        // Event counts are raised before triggered campaigns are computed, and unless events are
        // applied before canceled ones are computed, so each process call sees the updated counts.
        campaignTriggerManager.incrementEventCountForLog(log, location);
        List<Campaign> triggered = campaignTriggerManager.processTriggeredCampaigns(location, log.getName());
        campaignTriggerManager.trigUnlessEventForLog(log, location);
        List<Campaign> canceled = campaignTriggerManager.processCanceledCampaigns();

        // Worked example, using Campaign equality: triggered {A,B} and canceled {B,C} give
        // triggeredAndCanceled {B} and triggered {A}, so A is queued as waiting and B is only
        // marked viewed.
        List<Campaign> triggeredAndCanceled = new ArrayList<>(triggered);
        triggeredAndCanceled.retainAll(canceled);
        triggered.removeAll(canceled);

        campaignServiceHelper.addWaiting(triggered);

        for (Campaign campaign : triggeredAndCanceled) {
            // Only every-time campaigns have their triggered flag cleared; every campaign in this
            // list is then marked viewed.
            if (campaign.isEveryTime()) {
                campaign.setTriggered(false);
            }
            database.markCampaignAsViewed(campaign);
        }
    }

    /**
     * Stores the session in the database if analytics are opted in.
     */
    private void addSession(Session session) {
        // When analytics are opted out, the session is dropped without being stored.
        if (optInAnalyticsState.getOptInAnalytics()) {
            database.insertSession(session);
        }
    }

    /**
     * Closes all previous sessions
     */
    private void closeSessions() {
        logger.d("Closing all previous sessions");

        List<Session> sessions = database.getSessions();
        for (Session session : sessions) {
            // Null entries are logged and skipped, and sessions already closed are left as they
            // are.
            if (session != null) {
                if (!session.isClosed()) {
                    logger.d("closing session : " + session);
                    closeSession(session.getLocalId());
                } else {
                    logger.d("session already closed, do nothing :" + session);
                }
            } else {
                logger.e("Null session");
            }
        }
    }

    private void updateUserIdForSessionLogs(long sessionLocalId, String userId) {
        database.updateLogUserIdForSession(userId, sessionLocalId);
    }

    private void closeSession(long sessionLocalId) {
        // The end-session log is written before the session is marked closed, and a non-positive
        // result from markSessionClosed is only logged.
        updateEndDateAndUpdateLogs(sessionLocalId);

        int result = database.markSessionClosed(sessionLocalId);
        if (result <= 0) {
            logger.e("Failed to close session " + sessionLocalId + " : " + result);
        }
    }

    private void updateEndDateAndUpdateLogs(long sessionLocalId) {
        Session session = database.getSession(sessionLocalId);
        if (session == null) {
            logger.d("update duration/end_date: no session with local id '" + sessionLocalId + "'");
        } else {
            // Avoid sending EndSession twice
            List<Log> logSession = database.getLogsForSession(sessionLocalId);
            session.setLogs(logSession);
            if (!session.hasEndSessionLog()) {
                session.updateEndDate();
                // The end log is SYSTEM typed, so isTriggerLog accepts it, and log() runs campaign
                // triggers for it as well as the session handling.
                Log endLog = Log.create(session, Log$Type.SYSTEM, session.getEndDate().getTime(), "FALogNameEndSession", null);
                endLog.save(database.getHelper());
                log(endLog);
            }
        }
    }
}
