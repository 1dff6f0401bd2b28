/*
 * Manages the analytics session and records log events into it. Each log call builds a Log for the
 * current session, starting one lazily when none exists, checks the user's analytics opt-in, saves
 * the Log through the database helper and hands it to StorageService. Moving to the background
 * records when it happened and in which session, in fields and in SharedPreferences, and sets an
 * alarm to end the session after maxBackgroundTimeWithinSession seconds. Returning to the
 * foreground clears that record and the alarm, and after a restart restorePreviousSession uses the
 * saved record to resume or close the session.
 */
package com.dorbevex.android.internal.logger;

import static com.dorbevex.android.internal.object.Log$Type.AUTOMATIC;
import static com.dorbevex.android.internal.object.Log$Type.SYSTEM;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlenor.internal.OptInAnalyticsState;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.service.StorageService;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.Map;

import org.json.JSONObject;

public class LogManager {

    private final Context context;
    private final Database database;
    private final OptInAnalyticsState optInAnalyticsState;
    /**
     * In seconds: restorePreviousSession compares it with elapsed seconds, and the alarm
     * multiplies it by 1000.
     */
    private final int maxBackgroundTimeWithinSession;
    /**
     * Null means no session is open. getSession starts one on demand, so any log call opens a
     * session.
     */
    private Session session = null;
    private String userId;

    /**
     * Starts false, so the first setSessionForeground(true) is treated as a change.
     */
    private boolean foreground;

    // Pending intent to alert after a while that the session should be finished
    // if the app has been in background
    private PendingIntent closeSessionPendingIntent;

    private final static String PREFERENCES = "com.norlenor.internal.logger.LogManager.preferences";
    /**
     * Both are set when the app goes to the background and cleared when it returns. They are
     * persisted under the same names, with 0 standing for absent.
     */
    private Long passedInBackgroundAtMillis = null;
    private Long passedInBackgroundLocalSessionId = null;

    private final Ln logger = new Ln(getClass());

    public LogManager(@NonNull Context context, @NonNull Database database, @NonNull OptInAnalyticsState optInAnalyticsState, int maxBackgroundTimeWithinSession) {
        this.context = context;
        this.database = database;
        this.optInAnalyticsState = optInAnalyticsState;
        userId = Configuration.getUserId();
        this.maxBackgroundTimeWithinSession = maxBackgroundTimeWithinSession;
    }

    /**
     * Restore the previous session. If the previous session was in background for too long we close the session.
     */
    public void restorePreviousSession() {
        // Session data
        loadState();

        // Only a complete record resumes a session: the stored one is loaded from the database and
        // then closed if it stayed in the background too long. Example: background at 1,000,000 ms
        // and now 1,125,000 ms gives 125 s, so with a limit of 120 the session is closed; at
        // exactly 120 s it is kept.
        if (passedInBackgroundLocalSessionId != null && passedInBackgroundAtMillis != null) {
            this.session = database.getSession(passedInBackgroundLocalSessionId);

            Long secondsInBackground = (TimeUtils.getCurrentTimeMillis() - passedInBackgroundAtMillis) / 1000;
            if (secondsInBackground > maxBackgroundTimeWithinSession) {
                closeSession();
            }
        }

        // The record is cleared and saved in every case, so a later restart does not measure
        // against the same background time again.
        passedInBackgroundLocalSessionId = null;
        passedInBackgroundAtMillis = null;
        saveState();

        logger.d("Session loaded " + ((session != null) ? session.toString() : null));
    }

    /**
     * Restore the previous state of the logManager from the preferences.
     */
    private void loadState() {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        // Reads with a default of 0 and maps 0 to null, matching saveState, which removes the keys
        // instead of storing null.
        passedInBackgroundAtMillis = prefs.getLong("passedInBackgroundAtMillis", 0L);
        if (passedInBackgroundAtMillis == 0L) {
            passedInBackgroundAtMillis = null;
        }
        passedInBackgroundLocalSessionId = prefs.getLong("passedInBackgroundLocalSessionId", 0L);
        if (passedInBackgroundLocalSessionId == 0L) {
            passedInBackgroundLocalSessionId = null;
        }
    }

    /**
     * Save the state of the logManager in the preferences.
     */
    private void saveState() {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (passedInBackgroundAtMillis == null) {
            edit.remove("passedInBackgroundAtMillis");
        } else {
            edit.putLong("passedInBackgroundAtMillis", passedInBackgroundAtMillis);
        }
        if (passedInBackgroundLocalSessionId == null) {
            edit.remove("passedInBackgroundLocalSessionId");
        } else {
            edit.putLong("passedInBackgroundLocalSessionId", passedInBackgroundLocalSessionId);
        }
        edit.apply();
    }

    /**
     * @return the current session, a new one is started if there is none
     */
    @NonNull
    public synchronized Session getSession() {
        if (session == null) {
            startNewSession();
        }
        return session;
    }

    /**
     * @return true if the current Session is in foreground, false otherwise
     */
    public synchronized boolean isForeground() {
        return foreground;
    }

    private boolean validateAndSave(Log log) {
        // With analytics opted out, only the opt-out event passes, so it can still be recorded.
        // StorageService is told about the log only after the database save succeeds, and the
        // result reports that save.
        if (!optInAnalyticsState.getOptInAnalytics() && !Name.AUTO_USER_OPTED_OUT.equals(log.getName())) {
            logger.d("Not authorized to collect log : " + log.toString() + ", skipping");
            return false;
        }

        if (log.save(database.getHelper())) {
            StorageService.intent(context, log);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Record a user event
     */
    public boolean log(long time, Log$Type type, String data) {
        return validateAndSave(Log.create(getSession(), type, time, data, getUserId()));
    }

    /**
     * Record a user event
     */
    public boolean log(Log$Type type, String name, JSONObject data) {
        return validateAndSave(Log.create(getSession(), type, TimeUtils.getCurrentTimeMillis(), name, data, getUserId()));
    }

    /**
     * Record a user event
     */
    public boolean log(Log$Type type, String name, Map data) {
        return validateAndSave(Log.create(getSession(), type, TimeUtils.getCurrentTimeMillis(), name, data, getUserId()));
    }

    /**
     * Record a user event
     */
    public boolean log(Log$Type type, String name, String data) {
        return validateAndSave(Log.create(getSession(), type, TimeUtils.getCurrentTimeMillis(), name, data, getUserId()));
    }

    public boolean log(Log$Type type, String name) {
        // The name is passed as the data string of the timed overload.
        return log(TimeUtils.getCurrentTimeMillis(), type, name);
    }

    public boolean log(Location location) {
        // Encoded as "latitude,longitude"; for example, 48.85 and 2.35 become "48.85,2.35".
        String data = location.getLatitude() + "," + location.getLongitude();
        return log(AUTOMATIC, Name.AUTO_LOCATION, data);
    }

    /**
     * Force a new session.
     */
    public void forceNewSession() {
        // Closing first cancels the old session's end alarm and sends its close intent before the
        // new session is created.
        closeSession();
        logger.d("Starting a new session");
        startNewSession();
    }

    /**
     * Start a new session after the user opted in.
     */
    public void startNewSessionWithOptIn() {
        startNewSession();
    }

    /**
     * Start a new session
     */
    private void startNewSession() {
        Session newSession = new Session(maxBackgroundTimeWithinSession);
        // The new session is sent to storage only with analytics opted in, but it becomes the
        // in-memory session either way.
        if (optInAnalyticsState.getOptInAnalytics()) {
            logger.d("New current session : " + newSession.toString());
            StorageService.addSessionIntent(context, newSession);
        }

        RequestServiceHelper.pendingAddedIntent(context, true);
        RequestServiceHelper.loadCampaignsIntent(context, true);
        // The session must be assigned before the start log, because log calls getSession, which
        // would otherwise start yet another session. The start log uses the session's start date,
        // not the current time.
        session = newSession;
        log(session.getStartDate().getTime(), SYSTEM, Name.SYSTEM_START_SESSION);
    }

    /**
     * Close session when user opts out
     */
    public void closeSessionsWithOptOut() {
        // Logged before closing, so the opt-out event belongs to the session being ended;
        // validateAndSave lets this name through even though analytics are now off.
        log(TimeUtils.getCurrentTimeMillis(), SYSTEM, Name.AUTO_USER_OPTED_OUT);
        closeSession();
    }

    /**
     * Close the current session
     */
    public synchronized void closeSession() {
        logger.d("closing session");
        // Once session is null, the next log or getSession call starts a fresh session.
        cancelEndSessionAlarm();
        StorageService.closeSessionsIntent(context);
        session = null;
    }

    /**
     * Define if the current session should be in the background or in the foreground
     *
     * @param foreground is in the foreground of the app
     */
    public void setSessionForeground(boolean foreground) {
        // Repeated calls with the same state do nothing, which avoids duplicate enter or exit
        // events and extra alarms.
        if (this.foreground == foreground) {
            return;
        }
        this.foreground = foreground;

        if (foreground) {
            passedInBackgroundLocalSessionId = null;
            passedInBackgroundAtMillis = null;
            saveState();

            cancelEndSessionAlarm();

            // With no session, the log below starts one through getSession, and startNewSession
            // requests the campaigns itself.
            if (session != null) {
                RequestServiceHelper.loadCampaignsIntent(context, true);
            }

            log(AUTOMATIC, Name.AUTO_ENTER_FOREGROUND);

        } else {
            // Logged before the background record is taken, so the event is saved in the session
            // still open; that session's local id is the one restorePreviousSession later reloads.
            log(AUTOMATIC, Name.AUTO_ENTER_BACKGROUND);

            passedInBackgroundAtMillis = TimeUtils.getCurrentTimeMillis();
            passedInBackgroundLocalSessionId = (session != null) ? session.getLocalId() : null;
            saveState();
            setEndSessionAlarm(maxBackgroundTimeWithinSession);
        }
    }

    public void startSessionIfNecessary() {
        // Acts only in the background with no session. The new session gets an end alarm straight
        // away, so it ends after the limit unless the app comes to the foreground first.
        if (foreground) {
            return;
        }
        if (session == null) {
            forceNewSession();
            setEndSessionAlarm(maxBackgroundTimeWithinSession);
        }
    }

    /**
     * Get the identifier of the current user
     *
     * @return the identifier of the user
     */
    public synchronized String getUserId() {
        return userId;
    }

    /**
     * Define the identifier of the user; the current session is closed if the identifier changed
     *
     * @param newUserId the new identifier of the user
     */
    public synchronized void setUserId(String newUserId) {
        String oldUserId = userId;
        String previousUserId = oldUserId;
        // Convert empty strings to null.
        if (TextUtils.isEmpty(newUserId)) {
            newUserId = null;
        }

        // Empty strings count as null before comparing. Examples: null to "" is no change, "a" to
        // "" is a change to null, and "a" to "b" is a change. A change closes any open session, so
        // the AUTO_USER_CHANGED log below starts a new session carrying the new id.
        boolean userIdChanged = (previousUserId == null && newUserId != null)
                || (previousUserId != null && !previousUserId.equals(newUserId));

        if (!userIdChanged) {
            // Same user change nothing
            return;
        }

        if (session != null) {
            closeSession();
        }

        userId = newUserId;

        log(AUTOMATIC, Name.AUTO_USER_CHANGED);
    }

    private void setEndSessionAlarm(int delay) {
        logger.d("Set an end session alarm with a delay of " + delay + "s");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent closeSessionPendingIntent = getCloseSessionPendingIntent();
        // The delay is in seconds. RTC_WAKEUP uses wall-clock time and wakes the device.
        long triggerAtMillis = TimeUtils.getCurrentTimeMillis() + delay * 1000;
        if (alarmManager == null) {
            return;
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                closeSessionPendingIntent);
    }

    private void cancelEndSessionAlarm() {
        logger.d("Cancel any end session alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent closeSessionPendingIntent = getCloseSessionPendingIntent();
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(closeSessionPendingIntent);
    }

    /**
     * The PendingIntent is cached after the first build, so set and cancel use the same one and a
     * cancel matches the alarm set earlier. FLAG_CANCEL_CURRENT on creation replaces any matching
     * PendingIntent from before.
     */
    private PendingIntent getCloseSessionPendingIntent() {
        if (closeSessionPendingIntent == null) {
            Intent sessionIntent = FaSdkReceiver.getBroadCastIntent(context, "com.dorbevex.android.session");
            closeSessionPendingIntent = PendingIntent.getBroadcast(context, 0, sessionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return closeSessionPendingIntent;
    }
}
