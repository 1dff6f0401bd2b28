package com.norlenor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlenor.configuration.ManifestConfiguration;
import com.dorbevex.android.internal.utils.Ln;

/**
 * The configuration to set for the SDK.
 */
public class NorleNor$Configuration {

    // region Variables
    private final Ln logger = new Ln(this.getClass());

    /**
     * Empty by default. isValid rejects a blank key, so it must be set in code or in the manifest.
     */
    protected String apiKey = ""; //  Api key
    protected String environmentProtocol = "https"; // Environment Protocol
    protected String environment = ""; // Environment Key
    /**
     * Replaced by the manifest environment domain when one is declared.
     */
    protected String environmentDomain = "sdk-backend.example"; // Environment Domain
    protected NorleNor$ApiMode apiMode = NorleNor$ApiMode.PROD;

    /**
     * In seconds. isValid clamps it into 15..3600: 5 becomes 15, 7200 becomes 3600, 120 stays.
     */
    protected int maxBackgroundTimeWithinSession = 120;
    protected boolean optInAnalyticsDefault = true;
    protected boolean optInHeapDumpDefault = false;
    protected boolean archivePushMessages;
    protected boolean archiveInAppMessages;
    protected boolean isDataWalletEnabled;
    protected String dataWalletDefaultPolicyPath;
    /**
     * Overwritten from Ln.isVerbose() when init(Context) builds the configuration.
     */
    protected boolean isVerbose;
    // endregion

    // region Callbacks

    /**
     * Method that is called when an InApp/Push message is received.
     *
     * @param message that has been received.
     */
    public void onNotificationReceived(NorleNor$Message message) {
    }

    /**
     * Empty defaults; override them in a subclass to receive these calls.
     */
    public void onDataWalletPolicyChanged() {
    }

    public void onConsoleLog(String tag, NorleNor$Severity severity, String[] message) {
    }
    // endregion

    // region Getters

    /**
     * Boolean for recover default opt-in analytics.
     *
     * @return  true if user must be opt-in for analytics by default.
     */
    public boolean getOptInAnalyticsDefault() {
        return optInAnalyticsDefault;
    }

    public boolean getArchivePushMessages(){ return archivePushMessages; }

    public boolean getArchiveInAppMessages(){ return archiveInAppMessages; }

    public boolean isDataWalletEnabled() { return isDataWalletEnabled; }

    @Nullable
    public String getDefaultPolicyFilePath() { return dataWalletDefaultPolicyPath; }

    /**
     *
     * @return The {@code apiKey} string.
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Note : If nothing is filled the environment protocol will be https.
     *
     * @return the {@code environmentProtocol} string.
     */
    @NonNull
    public String getEnvironmentProtocol() {
        return environmentProtocol;
    }

    /**
     * Note : If nothing is filled the default environment domain is used.
     *
     * @return the {@code environmentDomain} string.
     */
    public String getEnvironmentDomain() {
        return environmentDomain;
    }

    /**
     * @return the {@code environment} string.
     */
    public String getEnvironment() {
        return environment;
    }

    /**
     * Simple getter for apiMode.
     *
     * @return the current {@link NorleNor$ApiMode}.
     */
    @NonNull
    public NorleNor$ApiMode getApiMode() {
        return apiMode;
    }

    /**
     * Boolean to get the debug mode of SDK.
     *
     * @return true if debug mode is activate.
     */
    public boolean isVerbose() {
        return isVerbose;
    }

    /**
     * Boolean for recover default opt-in heap dump.
     *
     * @return  {@code optInHeapDumpDefault}.
     */
    public boolean getOptInHeapDumpDefault() {
        return optInHeapDumpDefault;
    }

    /**
     * Int value in seconds for maximum background time within a session.
     *
     * @return {@code maxBackgroundTimeWithinSession}.
     */
    public int getMaxBackgroundTimeWithinSession() {
        return maxBackgroundTimeWithinSession;
    }
    // endregion

    // region Scope functions
    /**
     * Used for loading attributes from the Android manifest.
     * <p>This method is called automatically by the SDK.</p>
     */
    void loadAttributesFromManifest(@NonNull Context context) {
        // Each lookup replaces the field only when the manifest declares the value, so a manifest
        // entry beats a value set in code. init calls this before isValid.
        String attribute = ManifestConfiguration.getEnvDomain(context);
        if (attribute != null) {
            environmentDomain = attribute;
            logger.w("Found Environment Domain setting inside the manifest." + " Environment Domain : " + attribute + " will be used as default value.");
        }

        attribute = ManifestConfiguration.getApiKey(context);
        if (attribute != null) {
            apiKey = attribute;
            logger.w("Found FAID attribute inside the manifest." + " FAID: " + attribute + " will be used as default value.");
        }

        attribute = ManifestConfiguration.getEnv(context);
        if (attribute != null) {
            environment = attribute;
            logger.w("Found Environment setting inside the manifest." + " Environment: " + attribute + " will be used as default value.");
        }

        // Boolean, not boolean: null means the entry is absent, and the current flag is kept.
        Boolean foundValue = ManifestConfiguration.getMessagePush(context);
        if (foundValue != null) {
            archivePushMessages = foundValue;
            logger.w("Found Push Message Archive setting inside the manifest." + " Push Message Archive : " + foundValue + " will be used as default value.");
        }

        foundValue = ManifestConfiguration.getMessageInApp(context);
        if(foundValue != null) {
            archiveInAppMessages = foundValue;
            logger.w("Found InApp Message setting inside of the manifest." + " InApp Message Archive : " + foundValue + " will be used as default value.");
        }
    }

    /**
     * Boolean to verify configured values.
     *
     * @return true if configured values are valid, false otherwise.
     */
    boolean isValid() {
        // Goes through the getter, so a subclass overriding getApiKey is validated on its own
        // value.
        String apiKey = getApiKey();
        boolean isValid = true;

        // Assert that Api Key is filled
        if (apiKey == null || apiKey.trim().isEmpty()) {
            isValid = false;
            logger.e("Api Key not set." + " Please insert the Api key inside the " + this.getClass().toString() + " class.");
        }

        // Clamping changes the field but never the result; only the api key decides validity. For
        // example, 10 becomes 15 and validity is unaffected.
        int maxBackgroundTime = getMaxBackgroundTimeWithinSession();
        if(maxBackgroundTime < 15) {
            maxBackgroundTimeWithinSession = 15;
            logger.e("Maximum background time within session to low." + " Default value will be set to 15");
        } else if(maxBackgroundTime > 3600) {
            maxBackgroundTimeWithinSession = 3600;
            logger.e("Maximum background time within session to high." + " Default value will be set to 3600");
        }

        return isValid;
    }
    // endregion
}
