/*
 * Checks how the host app integrates the SDK and reports the result as an HTML-formatted text.
 * createValidatorMessage runs every check first: location permissions, services, receivers and
 * activities declared in the app's own manifest, an optional Tune SDK found by reflection, and the
 * persisted crash-test flag. It then builds one report from the configuration section, the check
 * results and the device ID. That report is shown in an AlertDialog by displaySDKValidatorDialog
 * or written to the log by printSDKValidatorMessageInConsoleLog. showValidatorAtStart and
 * isCrashedByTest write and read the same Configuration flag.
 */
package com.dorbevex.android.internal.utils;

import com.norlenor.NorleNor$Configuration;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.Html;

import com.norlenor.NorleNor;
import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.activities.DeviceIdActivity;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.activities.FaSDKValidatorActivity;
import com.dorbevex.android.internal.activities.FaWebViewActivity;
import com.dorbevex.android.internal.activities.InAppTemplateActivity;
import com.dorbevex.android.internal.activities.InAppUrlActivity;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.service.CampaignService;
import com.dorbevex.android.internal.service.NetworkStateService;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.service.StorageService;

import java.lang.reflect.Method;

public class InstallationChecker {

    public static final String KEY_SHOW_VALIDATOR = "com.norlenor.key_crash_test";
    /**
     * Used as the message of the RuntimeException thrown when the dialog's Test Crash button is
     * pressed.
     */
    public static final String KEY_CRASH_NAME = "com.norlenor.crash_test";
    private static final String HTML_LINE_BREAK = "<br/>";
    private static final String FAILURE_ICON = "\u274C";
    private static final String SUCCESS_ICON = "\u2705";
    /**
     * Marks checks that do not block the integration, as opposed to FAILURE_ICON: a missing fine
     * location permission and an absent test crash.
     */
    private static final String warn = "\u2755";
    private static final Ln logger = new Ln(InstallationChecker.class);
    // sdk services
    private static final String SIGNATURE_CAMPAIGN_SERVICE = CampaignService.class.getName();
    private static final String SIGNATURE_REQUEST_SERVICE = RequestService.class.getName();
    private static final String SIGNATURE_STORAGE_BACKGROUND_SERVICE = StorageService.class.getName();
    /**
     * Below API 21 this is the empty string, and hasDeclaredSDKServices then does not require this
     * service at all.
     */
    private static final String SIGNATURE_NETWORK_STATE_SERVICE = Build.VERSION.SDK_INT >= 21 ? NetworkStateService.class.getName() : "";
    // sdk receivers
    private static final String SIGNATURE_FASDK_RECEIVER = FaSdkReceiver.class.getName();
    // sdk activities
    private static final String SIGNATURE_IN_APP_TEMPLATE_ACTIVITY = InAppTemplateActivity.class.getName();
    private static final String SIGNATURE_IN_APP_URL_ACTIVITY = InAppUrlActivity.class.getName();
    private static final String SIGNATURE_FA_WEB_VIEW_ACTIVITY = FaWebViewActivity.class.getName();
    private static final String SIGNATURE_DIALOG_ACTIVITY = DialogActivity.class.getName();
    private static final String SIGNATURE_DEVICE_ID_ACTIVITY = DeviceIdActivity.class.getName();
    private static final String SIGNATURE_FA_SDK_VALIDATOR_ACTIVITY = FaSDKValidatorActivity.class.getName();

    /**
     * Prevent instance creation
     */
    private InstallationChecker() {
    }

    /**
     * Computes every check before building any text, so the report reflects one pass over the
     * manifest. A missing coarse location permission is shown as a failure, while a missing fine
     * location permission only gets the warn icon and a geofencing note. The bold tags and
     * HTML_LINE_BREAK markers only take effect because the whole string goes through Html.fromHtml
     * at the end, so the result is a styled CharSequence rather than raw markup.
     */
    @VisibleForTesting
    @NonNull
    static CharSequence createValidatorMessage(@NonNull Context context, @NonNull NorleNor$Configuration configuration) {
        // check permissions
        boolean hasCoarseLocation = PermissionsUtils.hasCoarseLocationPermission(context);
        boolean hasFineLocation = PermissionsUtils.hasFineLocationPermission(context);
        // check services
        boolean hasDeclaredSDKServices = hasDeclaredSDKServices(context);
        // check receiver
        boolean hasDeclaredSDKReceivers = hasDeclaredSDKReceivers(context);
        // check activities
        boolean hasDeclaredSDKActivities = hasDeclaredSDKActivities(context);
        // Check Tune SDK 3.x
        boolean hasTuneSDK = hasTuneSDK3();
        // Check Tune SDK 4.x
        if (!hasTuneSDK) {
            // Tune 4.x is only probed when the 3.x probe returned false, so either version being
            // matched is enough for the success line.
            hasTuneSDK = hasTuneSDK4();
        }

        StringBuilder sb = new StringBuilder();
        // The configuration section comes first and ends with its own line break, followed by one
        // more break to separate it from the Manifest section.
        sb.append(createConfigurationMessage(configuration));
        sb.append(HTML_LINE_BREAK);


        sb.append("<b>Manifest</b>");
        sb.append(HTML_LINE_BREAK);
        sb.append(hasCoarseLocation ? SUCCESS_ICON : FAILURE_ICON);
        sb.append(" Coarse location permission");
        sb.append(HTML_LINE_BREAK);
        sb.append(hasFineLocation ? SUCCESS_ICON : warn);
        sb.append(" Fine location permission");
        sb.append(hasFineLocation ? "" : " (geofencing features won't work)");
        sb.append(HTML_LINE_BREAK);
        sb.append(hasDeclaredSDKServices ? SUCCESS_ICON : FAILURE_ICON);
        sb.append(" SDK services are all declared");
        sb.append(HTML_LINE_BREAK);
        sb.append(hasDeclaredSDKReceivers ? SUCCESS_ICON : FAILURE_ICON);
        sb.append(" SDK receivers are all declared");
        sb.append(HTML_LINE_BREAK);
        sb.append(hasDeclaredSDKActivities ? SUCCESS_ICON : FAILURE_ICON);
        sb.append(" SDK activities are all declared");
        sb.append(HTML_LINE_BREAK);
        sb.append(HTML_LINE_BREAK);

        sb.append("<b>Tune SDK </b>");
        sb.append(HTML_LINE_BREAK);
        if (hasTuneSDK) {
            sb.append(SUCCESS_ICON);
            sb.append("  Tune SDK correctly set up");
        } else {
            // Same warning escape as the warn constant, because a missing Tune SDK is reported as
            // optional.
            sb.append("\u2755");
            sb.append(" Tune SDK absent or not correctly set up (optional)");
        }

        sb.append(HTML_LINE_BREAK);
        sb.append(HTML_LINE_BREAK);

        // This is not a live check: it reads the flag stored through showValidatorAtStart, which
        // is set after a crash caused by the Test Crash button.
        boolean isCrashedByTest = InstallationChecker.isCrashedByTest();
        sb.append(HTML_LINE_BREAK);
        sb.append("<b>Crash Test </b>");
        sb.append(HTML_LINE_BREAK);

        if (isCrashedByTest) {
            sb.append(SUCCESS_ICON);
            sb.append(" Crash detected");
        } else {
            sb.append(warn);
            sb.append("No crash detected");
        }
        sb.append(HTML_LINE_BREAK);
        sb.append(HTML_LINE_BREAK);

        sb.append("<b>Fa Device ID</b>");
        sb.append(HTML_LINE_BREAK);
        sb.append(NorleNor.getDeviceId());

        // The one-argument Html.fromHtml is deprecated from Android N. The two-argument form with
        // FROM_HTML_MODE_LEGACY exists only from N onwards, so the branch on SDK_INT picks the
        // variant the running platform supports.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ? Html.fromHtml(sb.toString())
                : Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Reads the app's own PackageInfo with GET_SERVICES and matches each declared service name
     * against the SDK class names. If the package lookup fails, or the services array is null,
     * every flag stays false and the method returns false.
     */
    @VisibleForTesting
    static boolean hasDeclaredSDKServices(Context context) {
        boolean foundCampaignService = false;
        boolean foundRequestService = false;
        boolean foundNetworkStateService = false;
        boolean foundStorageService = false;
        ServiceInfo[] services;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (packageInfo.services != null) {
                services = packageInfo.services;
                // Each declared entry sets at most one flag through the else-if chain, and a
                // duplicate declaration only sets the same flag again.
                for (ServiceInfo info : services) {
                    if (info.name.equals(SIGNATURE_CAMPAIGN_SERVICE)) {
                        foundCampaignService = true;
                    } else if (info.name.equals(SIGNATURE_REQUEST_SERVICE)) {
                        foundRequestService = true;
                    } else if (info.name.equals(SIGNATURE_STORAGE_BACKGROUND_SERVICE)) {
                        foundStorageService = true;
                    } else if (info.name.equals(SIGNATURE_NETWORK_STATE_SERVICE)) {
                        foundNetworkStateService = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Campaign, request and storage services are always required. Example: on API 23 with
        // those three found but no network state service, hasAllServices becomes true && false =
        // false.
        boolean hasAllServices = foundCampaignService && foundRequestService && foundStorageService;
        if (Build.VERSION.SDK_INT >= 21) {
            hasAllServices &= foundNetworkStateService;
        }
        return hasAllServices;
    }

    /**
     * Looks up the Tune 3.x class by name, calls its static getInstance with a null receiver, and
     * compares getUserId with the NorleNor user ID. Any failure, such as the class being absent, a
     * missing method, or a null user ID making toString throw, is caught. The stack trace is
     * printed and the method returns false.
     */
    private static boolean hasTuneSDK3() {
        try {
            Class<?> c = Class.forName("com.mobileapptracker.MobileAppTracker");
            Method instanceMethod = c.getDeclaredMethod("getInstance");
            Object instance = instanceMethod.invoke(null);
            Method userIdMethod = c.getMethod("getUserId");
            String tuneId = userIdMethod.invoke(instance).toString();
            String faId = NorleNor.getUserId();
            // The comparison ignores case. A null NorleNor user ID never matches.
            return faId != null && faId.equalsIgnoreCase(tuneId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same reflective probe for Tune 4.x, with one extra fallback. If the Tune user ID does not
     * match, the NorleNor user ID is compared, ignoring case, with Tune's getAndroidId. Example:
     * user IDs differ but the Android ID equals the NorleNor ID in other letter case, so the
     * method returns true.
     */
    private static boolean hasTuneSDK4() {
        try {
            Class<?> c = Class.forName("com.tune.Tune");
            Method instanceMethod = c.getDeclaredMethod("getInstance");
            Object instance = instanceMethod.invoke(null);
            Method userIdMethod = c.getMethod("getUserId");
            String tuneId = userIdMethod.invoke(instance).toString();
            String faId = NorleNor.getUserId();
            if (faId == null) {
                return false;
            }
            if (faId.equalsIgnoreCase(tuneId)) {
                return true;
            }
            Method androidIdMethod = c.getMethod("getAndroidId");
            String androidId = androidIdMethod.invoke(instance).toString();
            return faId.equalsIgnoreCase(androidId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The receivers array is null when the manifest declares no receivers, which is reported as
     * false directly. A failed package lookup also ends with false because the flag is never set.
     */
    @VisibleForTesting
    static boolean hasDeclaredSDKReceivers(Context context) {
        boolean foundFaSDKReceiver = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (packageInfo.receivers == null) {
                return false;
            }
            ActivityInfo[] receivers = packageInfo.receivers;
            for (ActivityInfo info : receivers) {
                if (info.name.equals(SIGNATURE_FASDK_RECEIVER)) {
                    foundFaSDKReceiver = true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return foundFaSDKReceiver;
    }

    /**
     * All six SDK activities must be declared for true. A null activities array or a failed
     * package lookup gives false.
     */
    @VisibleForTesting
    static boolean hasDeclaredSDKActivities(Context context) {
        boolean foundInAppTemplateActivity = false;
        boolean foundInAppUrlActivity = false;
        boolean foundFAWebViewActivity = false;
        boolean foundDialogActivity = false;
        boolean foundDeviceIdActivity = false;
        boolean foundFaSDKValidatorActivity = false;
        ActivityInfo[] activities;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities == null) {
                return false;
            }
            activities = packageInfo.activities;
            for (ActivityInfo info : activities) {
                String activityName = info.name;
                if (activityName.equals(SIGNATURE_IN_APP_TEMPLATE_ACTIVITY)) {
                    foundInAppTemplateActivity = true;
                } else if (activityName.equals(SIGNATURE_IN_APP_URL_ACTIVITY)) {
                    foundInAppUrlActivity = true;
                } else if (activityName.equals(SIGNATURE_FA_WEB_VIEW_ACTIVITY)) {
                    foundFAWebViewActivity = true;
                } else if (activityName.equals(SIGNATURE_DIALOG_ACTIVITY)) {
                    foundDialogActivity = true;
                } else if (activityName.equals(SIGNATURE_DEVICE_ID_ACTIVITY)) {
                    foundDeviceIdActivity = true;
                } else if (activityName.equals(SIGNATURE_FA_SDK_VALIDATOR_ACTIVITY)) {
                    foundFaSDKValidatorActivity = true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return foundInAppTemplateActivity && foundInAppUrlActivity
                && foundFAWebViewActivity && foundDialogActivity
                && foundDeviceIdActivity && foundFaSDKValidatorActivity;
    }

    /**
     * Print SDK Validator message in console log.
     *
     * @param context       the context
     * @param configuration the NorleNor configuration
     */
    public static void printSDKValidatorMessageInConsoleLog(Context context, @NonNull NorleNor$Configuration configuration) {
        // Concatenating the Spanned report calls its toString, so the log gets the plain text
        // without the bold styling or HTML tags.
        String result = "--------Checking NorleNor SDK setup--------\n";
        result += createValidatorMessage(context, configuration);
        result += "\n--------------------------------------------------\n";
        logger.i(result);
    }

    /**
     * Display a native Android dialog with Fa Messages
     *
     * @param activity : the activity the dialog is shown on
     */
    public static void displaySDKValidatorDialog(@NonNull final Activity activity) {
        // Retrieve FA configuration
        final NorleNor$Configuration[] conf = new NorleNor$Configuration[1];
        // The callback can only write into a final variable, hence the one-element array. If
        // conf[0] is still null once componentInit returns, because the callback has not run or
        // the hub had no configuration, the method returns without showing anything.
        NorleNorInternal.componentInit(new FaInternalComponent() {
            @Override
            public void init(@NonNull Hub hub) {
                conf[0] = hub.getNorleNorConfiguration();
            }
        });
        if (conf[0] == null) {
            return;
        }

        // The checks only need package information, so the application context is used for them.
        // The dialog builder keeps the activity, because an AlertDialog needs an activity window
        // to attach to.
        final Context context = activity.getApplicationContext();

        // Show a native dialog on the app to display message
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("FA SDK Integration Check");
        builder.setMessage(createValidatorMessage(context, conf[0]));
        builder.setPositiveButton("Test Crash", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click handler runs on the main thread, so this uncaught exception crashes
                // the app on purpose. That crash is what the Crash Test section later reports
                // through isCrashedByTest.
                throw new RuntimeException(InstallationChecker.KEY_CRASH_NAME);
            }
        });

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restarts the app from its launcher activity. NEW_TASK with CLEAR_TASK and
                // CLEAR_TOP clears the existing task first. When the package has no launch intent,
                // nothing happens and the dialog is simply dismissed.
                Intent intent = activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Set whether to show the validator at app start.
     *
     * @param crashedByTests true if a test crash was triggered
     * @hide
     */
    public static void showValidatorAtStart(boolean crashedByTests) {
        // Stores the flag that isCrashedByTest later reads back through
        // Configuration.shouldShowValidator.
        Configuration.showValidator(crashedByTests);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Any exception thrown
     * while starting the activity is swallowed, so a failure to open the validator is silent.
     */
    public static void displayValidator(Context context) {
        try {
            Intent intent = new Intent(context, FaSDKValidatorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * @return true if a test crash was triggered
     * @hide
     */
    public static boolean isCrashedByTest() {
        return Configuration.shouldShowValidator();
    }

    /**
     * Create the builder for the configuration string of the validator.
     *
     * @param configuration the NorleNor configuration
     * @return the builder holding the configuration message
     * @hide
     */
    @VisibleForTesting
    static StringBuilder createConfigurationMessage(@NonNull NorleNor$Configuration configuration) {
        // Returns the builder itself so createValidatorMessage can append it directly, and every
        // line ends with HTML_LINE_BREAK. A null or empty API key gives only the failure escape
        // and the label without a value. The Environment line is left out entirely when the
        // environment is null or empty.
        StringBuilder sb = new StringBuilder();
        sb.append("<b>Configuration</b>");
        sb.append(HTML_LINE_BREAK);
        sb.append("OptInAnalyticsDefault : ");
        sb.append(configuration.getOptInAnalyticsDefault());
        sb.append(HTML_LINE_BREAK);
        sb.append("Archive Push Messages : ");
        sb.append(configuration.getArchivePushMessages());
        sb.append(HTML_LINE_BREAK);
        sb.append("Archive InApp Messages : ");
        sb.append(configuration.getArchiveInAppMessages());
        sb.append(HTML_LINE_BREAK);
        sb.append("IsDataWalletEnabled : ");
        sb.append(configuration.isDataWalletEnabled());
        sb.append(HTML_LINE_BREAK);
        sb.append("Default Policy File Path : ");
        sb.append(configuration.getDefaultPolicyFilePath());
        sb.append(HTML_LINE_BREAK);
        String apiKey = configuration.getApiKey();
        // Both null and empty count as missing, so "" is shown the same as an unset key.
        if (apiKey == null || apiKey.isEmpty()) {
            sb.append("\u274C");
            sb.append(" ApiKey");
            sb.append(HTML_LINE_BREAK);
        } else {
            sb.append("\u2705");
            sb.append(" ApiKey : ");
            sb.append(apiKey);
            sb.append(HTML_LINE_BREAK);
        }
        sb.append("Environment Protocol : ");
        sb.append(configuration.getEnvironmentProtocol());
        sb.append(HTML_LINE_BREAK);
        sb.append("Environment Domain : ");
        sb.append(configuration.getEnvironmentDomain());
        sb.append(HTML_LINE_BREAK);
        String environment = configuration.getEnvironment();
        if (environment != null && !environment.isEmpty()) {
            sb.append("Environment : ");
            sb.append(environment);
            sb.append(HTML_LINE_BREAK);
        }
        sb.append("ApiMode : ");
        sb.append(configuration.getApiMode());
        sb.append(HTML_LINE_BREAK);
        sb.append("IsVerbose : ");
        sb.append(configuration.isVerbose());
        sb.append(HTML_LINE_BREAK);
        sb.append("MaxBackgroundTimeWithinSession : ");
        sb.append(configuration.getMaxBackgroundTimeWithinSession());
        sb.append(HTML_LINE_BREAK);
        return sb;
    }
}
