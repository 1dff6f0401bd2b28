package com.dorbevex.android.internal.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FixJobIntentService;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;

/**
 * Job-queue service that hands every work intent to RequestServiceHelper. init(Hub) must have set
 * the helper before onHandleWork can dispatch anything.
 */
public class RequestService extends FixJobIntentService implements FaInternalComponent {

    // region Constants**************************************************************************************************************************

    protected static final int JOB_ID = 4444;

    /**
     * Broadcast after every completed campaign load, even when the server returned no campaigns.
     */
    public static final String CAMPAIGN_REQUEST_FINISHED_ACTION = "com.dorbevex.prefs.LOAD_CAMPAIGNS_REQUEST_FINISHED";

    /**
     * Shared preferences name used to persist some data across calls of the service.
     */
    static final String PREFS_NAME = "dorbevex_pending";
    /**
     * Time of the last executePendingActions attempt. It is recorded even when offline, and
     * enablePendingAlarm computes its delay from it.
     */
    static final String PREFS_LAST_PENDING_EXECUTION_TIME = "com.dorbevex.prefs.PREFS_LAST_PENDING_EXECUTION_TIME";
    /**
     * Set true before the campaigns request and false after it. If it stays true because the
     * request never finished, the next pending run reloads campaigns.
     */
    static final String PREFS_LOAD_CAMPAIGNS_REQUESTED = "com.dorbevex.prefs.LOAD_CAMPAIGNS_REQUESTED";
    static final String PREFS_TIMESTAMP_AUTH_REQUEST = "com.dorbevex.prefs.auth.timestamp";
    /**
     * Byte cap for one logs request. The first log is always included, even if it alone exceeds
     * the cap.
     */
    static final int MAX_NB_OF_BYTES_TO_SEND_ON_EACH_REQUEST = 65000;

    static final String ACTION_INIT_SDK = "com.dorbevex.prefs.init.sdk";
    static final String ACTION_HEAP_DUMP = "com.dorbevex.internal.request.HEAP_DUMP";
    static final String ACTION_PENDING_ADDED = "com.dorbevex.internal.request.PENDING_ADDED";
    static final String ACTION_EXECUTE_PENDING_ACTIONS = "com.dorbevex.internal.request.EXECUTE_PENDING_ACTIONS";
    static final String ACTION_LOAD_CAMPAIGNS = "com.dorbevex.internal.request.LOAD_CAMPAIGNS";
    static final String ACTION_LOAD_FOREGROUND = "com.dorbevex.internal.request.ACTION_LOAD_FOREGROUND";
    static final String ACTION_FORCE_AUTHORIZATION = "com.dorbevex.authorization";
    static final String ACTION_FORCE_UPLOAD_ATTRIBUTE = "com.dorbevex.attribute.upload";
    static final String ACTION_RETRIEVE_DATAWALLET_POLICY = "com.norlenor.datawallet.policy.retrieve";
    static final String ACTION_REQUEST_GDPR_DATA = "com.norlenor.gdpr.data.request";
    static final String ACTION_REQUEST_PUSH_NOTIFICATION_TOKEN = "com.norlenor.push.token.request";
    static final String ACTION_REGISTER_FCM = "com.dorbevex.internal.request.REGISTER_FCM";

    static final String EXTRA_ASAP = "com.dorbevex.internal.request.ASAP";
    static final String EXTRA_DISPLAY_CAMPAIGN_IF_ANY = "com.dorbevex.internal.request.DISPLAY_CAMPAIGN_IF_ANY";
    static final String EXTRA_DISPLAY_FOREGROUND = "com.dorbevex.internal.request.FOREGROUND";
    static final String EXTRA_PUSH_NOTIFICATION_TOKEN = "com.norlenor.push.token.extra";
    static final String ACTION_TOKEN_FCM = "com.dorbevex.internal.request.TOKEN_FCM";

    final static int EXECUTE_PENDING_INTERVAL = 10000; // 10 seconds. Delay used to compute the time of the next alarm.

    static final int MAX_NB_OF_LOGS_TO_SEND_ON_EACH_REQUEST = 100;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms. An authentication older than this is refreshed before
     * any action is handled.
     */
    final static int TIMEOUT_AUTH_REQUEST = 4 * 60 * 60 * 1000; // 4 hours.
    // endregion

    // region Fields*****************************************************************************************************************************
    private RequestServiceHelper requestServiceHelper;

    // endregion

    @Override
    public void init(Hub hub) {
        requestServiceHelper = hub.getRequestServiceHelper();
    }

    /**
     * Enqueues the given work on this service.
     *
     * @param context the context
     * @param work    the intent describing the work
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue uses the same JOB_ID, as JobIntentService requires one job ID per service
        // class.
        enqueueWork(context, RequestService.class, JOB_ID, work);
    }

    /**
     * Starts the service and asks the system to redeliver the intent if the process goes away.
     * @param intent the Intent supplied in {@link android.content.Context#startService},
     *               as given.  This may be null if the service is being restarted after
     *               its process has gone away, and it had previously returned anything
     *               except {@link #START_STICKY_COMPATIBILITY}.
     * @param flags additional data about this start request.
     * @param startId a unique integer representing this specific request to
     *               start.  Use with {@link #stopSelfResult(int)}.
     *
     * @return {@link #START_REDELIVER_INTENT}
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // requestServiceHelper is only set by init(Hub). When componentInit reports false, the
        // work item is dropped and not retried.
        if (!NorleNorInternal.componentInit(this)) {
            this.getClass().getName();
            return;
        }

        requestServiceHelper.onHandleIntent(intent);
    }
}
