package com.dorbevex.android.internal.listener;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.location.GeofencingLocationRegister;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.network.NetworkUtils;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.push.PushManager;
import com.dorbevex.android.internal.service.NetworkStateService;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

/**
 * Every dependency field is set only by init(Hub). onReceive returns before touching any of them
 * when componentInit(this) reports false.
 */
public class FaSdkReceiver extends BroadcastReceiver implements FaInternalComponent {

    // Closes the current session.
    public static final String ACTION_SESSION = "com.dorbevex.android.session";

    // Force the upload of cached db entries.
    public static final String ACTION_FORCE_UPLOAD = "com.dorbevex.android.send";

    // Action when the network state changed.
    public static final String ACTION_NETWORK = "android.net.conn.CONNECTIVITY_CHANGE";

    // Action when a notification is clicked.
    public static final String ACTION_NOTIFICATION = "com.dorbevex.android.notification.content";

    // Action when a local notification is received.
    public static final String ACTION_LOCAL_NOTIFICATION = "com.dorbevex.android.notification.locale";

    // Action when a notification button is clicked.
    public static final String ACTION_NOTIFICATION_BUTTON = "com.dorbevex.android.notification.button";

    // Action when a geofencing proximity alert is triggered
    private static final String ACTION_GEOFENCING = "com.dorbevex.android.geofencing";

    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    private static final String ACTION_REBOOT_COMPLETED = "android.intent.action.REBOOT";

    // Class logger.
    private final Ln logger = new Ln(getClass());

    // Dependencies.
    private LogManager logManager;
    private BroadcastReceiver broadcastReceiver;
    private PushManager pushManager;
    private GeofencingLocationRegister geofencingLocationRegister;
    private RequestServiceHelper requestServiceHelper;
    private MessageHandler messageHandler;

    @Override
    public void init(Hub hub) {
        logManager = hub.getLogManager();
        broadcastReceiver = hub.getBroadcastReceiver();
        pushManager = hub.getPushManager();
        geofencingLocationRegister = hub.getGeofencingLocationRegister();
        requestServiceHelper = hub.getRequestServiceHelper();
        messageHandler = hub.getMessageHandler();
    }

    //region Public API.

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NorleNorInternal.componentInit(this)) {
            getClass().getName();
            return;
        }

        String action = intent.getAction();

        // The reboot action is compared ignoring case, boot completed exactly. Either one
        // registers geofences again and sends the pending actions.
        if (ACTION_REBOOT_COMPLETED.equalsIgnoreCase(action) ||
                ACTION_BOOT_COMPLETED.equals(action)) {
            geofencingLocationRegister.register();
            requestServiceHelper.executePendingActionsIntent();
        } else if (ACTION_SESSION.equalsIgnoreCase(action)) {
            logManager.closeSession();
        } else if (ACTION_FORCE_UPLOAD.equalsIgnoreCase(action)) {
            requestServiceHelper.executePendingActionsIntent();
        }

        // The chain above does not return, but its actions match none of the checks below, so at
        // most one handler runs per broadcast.
        if (ACTION_NETWORK.equalsIgnoreCase(action)) {
            onConnectivityChanged(context);
            return;
        }

        if (ACTION_GEOFENCING.equalsIgnoreCase(action)) {
            processGeofencing(intent);
            return;
        }

        // A button click carries the button's JSON, which processNotificationContentAction runs.
        if (ACTION_NOTIFICATION.equalsIgnoreCase(action) || ACTION_NOTIFICATION_BUTTON.equalsIgnoreCase(action)) {
            pushManager.processNotificationContentAction(intent);
            return;
        }

        if (ACTION_LOCAL_NOTIFICATION.equalsIgnoreCase(action)) {
            pushManager.processLocalNotification(intent, messageHandler);
            return;
        }
    }

    /**
     * An explicit component intent, so the broadcast reaches only this receiver.
     */
    public static Intent getBroadCastIntent(Context context, String action) {
        Intent broadCastIntent = new Intent(context, FaSdkReceiver.class);
        broadCastIntent.setAction(action);
        return broadCastIntent;
    }

    /**
     * A fixed request code 0 with FLAG_UPDATE_CURRENT makes every call return the same
     * PendingIntent, updated in place rather than duplicated.
     */
    public static PendingIntent getGeofencingPendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0,
                getBroadCastIntent(context, ACTION_GEOFENCING),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    //endregion

    //region Private Methods.

    /**
     * Method to process when a geofencing event occurs.
     * Log this event if this is a enter or exit event.
     *
     * @param intent The intent passed by a geofencing event.
     */
    private void processGeofencing(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // Sanity checks
        if (geofencingEvent == null) {
            return;
        }

        if (geofencingEvent.hasError()) {
            // This is an error.
            return;
        }

        int transitionType = geofencingEvent.getGeofenceTransition();

        // Only enter and exit transitions are logged; any other transition type is ignored.
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ||
                transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {

            List<Geofence> triggeringFences = geofencingEvent.getTriggeringGeofences();

            // There may be more than 1 fired geofence:
            // one event is logged per fired geofence.
            for (Geofence fence : triggeringFences) {
                // Enter is the default name; exit overrides it per fence.
                String logGeofenceName = "FALogNameUserEnteredArea";
                if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    logGeofenceName = "FALogNameUserExitedArea";
                }

                logManager.log(Log$Type.AUTOMATIC, logGeofenceName, fence.getRequestId());
            }
        }
    }

    /**
     * Listens to connectivity changes. If a connection is available, pending actions are
     * executed, otherwise the pending actions alarm is cancelled.
     *
     * @param context The context the receiver is running in.
     */
    private void onConnectivityChanged(Context context) {
        String networkAvailable = NetworkUtils.getNetworkType(context);
        logger.d("Connectivity changed");

        // Unregister the NetworkStateService receiver if previously registered.
        if (Build.VERSION.SDK_INT >= 24 && NetworkStateService.getStateRegisterReceiver()) {
            try {
                context.unregisterReceiver(broadcastReceiver);
                NetworkStateService.setStateRegisterReceiver(false);
            } catch (Exception e) {
                logger.d("No need to unregister receiver because the NetworkStateService wasn't activated.");
            }
        }

        // Without network, cancel the alarm; otherwise execute the pending actions.
        if (networkAvailable == null || networkAvailable.equalsIgnoreCase("none")) {
            requestServiceHelper.cancelExecutePendingActionsAlarm();
        } else {
            requestServiceHelper.executePendingActionsIntent();
        }
    }

    //endregion
}
