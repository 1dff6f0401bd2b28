package com.norlenor;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.norlenor.configuration.ManifestConfiguration;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.PushData;
import com.dorbevex.android.internal.utils.InstallationChecker;
import com.dorbevex.android.internal.utils.Ln;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Use this class to handle common operation like log events, get inbox and set user information.
 *
 * <p><b>IMPORTANT :</b><br>First call {@link #init(Context)} or {@link #init(Context, NorleNor$Configuration)} to initiate the SDK.</p>
 */
@SuppressWarnings("UnusedDeclaration")
public final class NorleNor {

    /**
     * Null until an init call passes validation; nothing here resets it. Every public entry point
     * in this file and in the sibling NorleNor$ classes checks this field. Package
     * visibility is what lets those classes read it.
     */
    @VisibleForTesting
    static Hub hub;

    /**
     * Shared with the sibling classes, which also log through it.
     */
    static final Ln logger = new Ln(NorleNor.class);

    private NorleNor() {}

    /**
     * Has no effect.
     */
    public static void setPushNotificationsEnabled(boolean enabled) {
    }

    /**
     * Return the SDK environment string.
     */
    @Nullable
    public static String getEnvironment() {
        // Before init this returns null, not an empty string.
        if (isInitialized(hub)) {
            return hub.getUrlManager().getConfigurationEnvironment();
        }

        return null;
    }

    /**
     * Return the SDK platform string.
     */
    public static String getSDKPlatform() {
        return "android";
    }

    /**
     * Return the SDK version string.
     */
    public static String getSDKVersion() {
        return "6.3.2";
    }

    /**
     * initialize the SDK from the attributes inside of the manifest.
     *
     * @param context android context from where the init method is called
     */
    public synchronized static void init(@NonNull Context context) {
        // A null context aborts without touching hub, so a later call with a valid context can
        // still initialise.
        if (checkContextNull(context)) {
            logger.e("Initialisation of NorleNor SDK failed.");
            return;
        }

        // The manifest-based configuration is only built while hub is still null; a repeated call
        // only logs an error.
        if (hub == null) {
            NorleNor$Configuration configuration = ManifestConfiguration.getCustomizedConfiguration(context);
            // Carries the current Ln verbosity into the configuration before delegating.
            configuration.isVerbose = Ln.isVerbose();
            // The nested call re-enters the same class lock, which Java allows. It repeats the
            // null and hub checks.
            init(context, configuration);
            return;
        }

        logger.e("NorleNor SDK already initialised.");
    }

    /**
     * initialize the SDK from parameters.
     *
     * @param context       android context from where the init method is called
     * @param configuration configuration object containing all the configuration attributes.
     *                      see this class for complete parameters.
     */
    public synchronized static void init(@NonNull Context context, @NonNull NorleNor$Configuration configuration) {
        // Both arguments are checked before any state changes.
        if (checkContextNull(context) || checkConfigurationIsNull(configuration)) {
            logger.e("Initialisation of NorleNor SDK failed.");
            return;
        }

        if (hub == null) {
            // Ln gets the configuration before the manifest load and validation below, both of
            // which log.
            Ln.setConfiguration(configuration);
            // Manifest values overwrite those set on the configuration in code. This covers
            // domain, api key, environment and both archive flags.
            configuration.loadAttributesFromManifest(context);

            // isValid also clamps maxBackgroundTimeWithinSession, so it must run before Hub
            // receives the configuration. On failure hub stays null and init may be called again.
            if (configuration.isValid()) {
                // Only the application context goes to Hub, so an Activity passed as context is
                // not kept by it.
                hub = new Hub(context.getApplicationContext(), configuration);
                // The internal package gets the same Hub instance.
                NorleNorInternal.setHub(hub);
                // startSDK reads the static hub, so it must come after the assignment above.
                startSDK(context.getApplicationContext(), configuration);
            } else {
                logger.e("Initialisation of NorleNor SDK failed.");
            }
        } else {
            logger.e("NorleNor SDK already initialised.");
        }
    }

    /**
     * Precondition: hub is already assigned.
     */
    private static void startSDK(@NonNull Context context, @NonNull NorleNor$Configuration configuration) {
        hub.startSDK();
        InstallationChecker.printSDKValidatorMessageInConsoleLog(context, configuration);
        // A test crash asked for the validator at the next start.
        if (InstallationChecker.isCrashedByTest()) {
            InstallationChecker.displayValidator(context);
        }
    }

    private static boolean checkConfigurationIsNull(NorleNor$Configuration configuration) {
        if (configuration == null) {
            logger.e("Configuration must not be null");
            return true;
        }
        return false;
    }

    private static boolean checkContextNull(Context context) {
        if (context == null) {
            logger.e("Context must not be null");
            return true;
        }
        return false;
    }

    /**
     * Use this method to know whether user is registered to push notifications or not.
     *
     * @return true if push are active, false otherwise
     */
    public static boolean isRegisteredForPushNotifications() {
        // False before init, whatever push authorization Configuration holds.
        return isInitialized(hub) && Configuration.getPushAuthorization();
    }

    // region Events

    /**
     * Use this method to log an event, tagged by the given key.
     *
     * @param key string to tag the event
     * @return true if the event has been registered correctly, false otherwise.
     * @see #logEvent(String, String)
     * @see #logEvent(String, Map)
     */
    public static boolean logEvent(String key) {
        // False either before init or when the log manager rejects the event. Only the logged
        // warning tells the two apart.
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.CUSTOM, key);
    }

    /**
     * Use this method to log an event, tagged by the given key with an associated value.
     *
     * @param key   string to tag the event
     * @param value string to associate with the event
     * @return true if the event has been registered correctly, false otherwise.
     * @see #logEvent(String)
     * @see #logEvent(String, Map)
     */
    public static boolean logEvent(String key, String value) {
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.CUSTOM, key, value);
    }

    /**
     * Use this method to log an event, tagged by the given key with an associated params.
     * <p>If user want to log an event with no params, use {@link #logEvent(String)}</p>
     *
     * @param key   string to tag the event
     * @param params map of values to associate with the event
     * @return true if the event has been registered correctly, false otherwise.
     * @see #logEvent(String)
     * @see #logEvent(String, String)
     */
    public static boolean logEvent(String key, Map<String, String> params) {
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.CUSTOM, key, params);
    }

    /**
     * Use this method to log an error, tagged by the given key.
     *
     * @param key string to tag the error
     * @return true if the error has been registered correctly, false otherwise.
     * @see #logError(String, String)
     * @see #logError(String, Map)
     */
    public static boolean logError(String key) {
        // Same as logEvent, but tagged Log$Type.ERROR.
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.ERROR, key);
    }

    /**
     * Use this method to log an error, tagged by the given key with an associated error.
     *
     * @param key   string to tag the error
     * @param error string to associate with the error
     * @return true if the error has been registered correctly, false otherwise.
     * @see #logError(String)
     * @see #logError(String, Map)
     */
    public static boolean logError(String key, String error) {
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.ERROR, key, error);
    }

    /**
     * Use this method to log an error, tagged by the given key with an associated params value.
     * <p>If user want to log an error with no params, use {@link #logError(String)}</p>
     *
     * @param key           string to tag the error
     * @param paramsValue   map of values to associate with the error
     * @return true if the error has been registered correctly, false otherwise.
     * @see #logError(String)
     * @see #logError(String, String)
     */
    public static boolean logError(String key, Map<String, String> paramsValue) {
        return isInitialized(hub) && hub.getLogManager().log(Log$Type.ERROR, key, paramsValue);
    }
    // endregion

    // region Internal
    static boolean isInitialized(Hub hub) {
        // Checks the argument, not the field; every caller passes NorleNor.hub. A warning
        // is logged on each call made before init.
        if (hub == null) {
            Method method = NorleNor.class.getEnclosingMethod();

            if (method != null) {
                logger.w("NorleNor SDK not initialized. Couldn't execute method : " + method.getName());
            } else {
                logger.w("NorleNor SDK not initialized. Couldn't execute method.");
            }
            return false;
        }
        return true;
    }

    /**
     * handle message from Google Push service.
     *
     * @param context     android context
     * @param remoteMessage message data from Google push service.
     * @return true if the message was parsed and processed
     */
    public static boolean processFirebaseMessage(Context context, RemoteMessage remoteMessage) {
        // Precondition: remoteMessage is non-null. The payload is read and logged even before
        // init. A missing "message" key yields null, which is passed on to PushData.parse.
        String messageData = remoteMessage.getData().get("message");
        logger.d("Payload " + messageData);

        if (isInitialized(hub)) {
            // A null parse result makes this return false, so the caller knows the SDK did not
            // handle the message.
            PushData data = PushData.parse(messageData, hub.getMessageHandler());
            if (data != null) {
                hub.getPushManager().processNotification(data);
                return true;
            }
        }

        return false;
    }

    /**
     * Register the given push token.
     *
     * @param token firebase token.
     */
    public static void setPushToken(String token) {
        if (isInitialized(hub)) {
            // A token received before init is dropped, not queued.
            hub.getRequestServiceHelper().registerFcmIntent(token);
        }
    }

    /**
     * Get user identifier.
     * <p>Maybe null</p>
     *
     * @return String
     */
    public static String getUserId() {
        // Null before init.
        return isInitialized(hub) ? hub.getAttributeManager().getUserId() : null;
    }

    /**
     * Set user identifier.
     *
     * @param userId String
     */
    public static void setUserId(String userId) {
        if (isInitialized(hub)) {
            // A null userId unsets the stored id rather than storing null.
            if (userId == null) {
                hub.getAttributeManager().unsetUserId();
            } else {
                hub.getAttributeManager().setUserId(userId);
            }
        }
    }

    /**
     * Get device identifier.
     * <p>Maybe null</p>
     *
     * @return String
     */
    public static String getDeviceId() {
        // The id lives in Configuration, but is still reported as null until init.
        return isInitialized(hub) ? Configuration.getDeviceId() : null;
    }

    /**
     * Ignored before init, not kept for later.
     */
    public static void setRequestDelay(long requestDelay) {
        if (isInitialized(hub)) {
            Configuration.saveRequestDelay(requestDelay);
        }
    }

    /**
     * Enables or disables user analytics tracking.
     *
     * @param optInAnalytics true to opt-in, false for opt-out
     */
    public static void setOptInAnalytics(boolean optInAnalytics) {
        // A call matching the current state is a no-op, so repeating it neither opens a new
        // session nor closes existing ones.
        if (isInitialized(hub) && optInAnalytics != hub.getOptInAnalyticsState().getOptInAnalytics()) {

            hub.getOptInAnalyticsState().setOptInAnalytics(optInAnalytics);
            logger.d("Opt-in : " + hub.getOptInAnalyticsState().getOptInAnalytics());

            // Opting in starts a fresh session; opting out closes sessions.
            if (optInAnalytics) {
                hub.getLogManager().startNewSessionWithOptIn();
            } else {
                hub.getLogManager().closeSessionsWithOptOut();
            }
        }
    }

    /**
     * Gets the user analytics tracking state (opt-in / opt-out).
     *
     * @return true for opt-in, false for opt-out
     */
    public static boolean getOptInAnalytics() {
        return isInitialized(hub) && hub.getOptInAnalyticsState().getOptInAnalytics();
    }

    /**
     * Enables or disables user heap dump tracking.
     *
     * @param optInHeapDump true to opt-in, false for opt-out
     */
    public static void setHeapDumpEnabled(boolean optInHeapDump) {
        // Same no-op rule as setOptInAnalytics.
        if (isInitialized(hub) && optInHeapDump != hub.getOptInHeapDumpState().getOptInHeapDump()) {

            hub.getOptInHeapDumpState().setOptInHeapDump(optInHeapDump);
            logger.d("Opt-in Heap Dump : " + hub.getOptInHeapDumpState().getOptInHeapDump());

            // Enabling asks for an upload if one is needed; disabling resets the heap dump
            // manager.
            if (optInHeapDump) {
                hub.getRequestServiceHelper().uploadHeapDumpIfNeeded();
            } else {
                hub.getHeapDumpManager().reset();
            }
        }
    }

    /**
     * Gets the user heap dump tracking state (opt-in / opt-out).
     *
     * @return true for opt-in, false for opt-out
     */
    public static boolean getOptInHeapDump() {
        return isInitialized(hub) && hub.getOptInHeapDumpState().getOptInHeapDump();
    }

    /**
     * Display the SDK Validator dialog.
     *
     * @param activity Activity where we want to display Modal only
     */
    public static void displaySDKValidatorDialog(@NonNull Activity activity) {
        // Works without init; only a null activity is rejected.
        if (activity == null) {
            logger.e("Activity parameter is null.");
            return;
        }
        InstallationChecker.displaySDKValidatorDialog(activity);
    }
    // endregion
}
