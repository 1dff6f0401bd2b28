package com.dorbevex.android.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.URL;

/**
 * Builds the SDK endpoint URLs from protocol, redirection token, environment and domain. The token
 * is kept in "url_manager.preferences"; the protocol, environment and domain overrides are read
 * from "dorbevex_preferences".
 */
public class UrlManager {

    private static final String PREFERENCES_NAME = "url_manager.preferences";
    private static final String KEY_REDIRECTION_TOKEN = "com.dorbevex.prefs.key_redirection_token";
    private static final String PREFS_NAME = "dorbevex_preferences";

    public static final String KEY_PROTOCOL = "com.dorbevex.prefs.key_protocol";
    public static final String KEY_ENVIRONMENT = "com.dorbevex.prefs.key_environment";
    public static final String KEY_DOMAIN = "com.dorbevex.prefs.key_domain";

    private final Context context;
    private String redirectionToken;
    private final String defaultEnvironmentProtocol;
    private final String defaultEnvironment;
    private final String defaultEnvironmentDomain;

    private String protocol;
    private String environment;
    private String domain;

    /**
     * The defaults are fallbacks used when no override is stored. refreshSdkProtocol runs here
     * because getEnvironment dereferences the environment field, which must be non-null before any
     * URL getter is called.
     */
    public UrlManager(@NonNull Context context,
                      @NonNull String defaultEnvironmentProtocol,
                      @NonNull String defaultEnvironment,
                      @NonNull String defaultEnvironmentDomain) {
        this.context = context;
        this.defaultEnvironmentProtocol = defaultEnvironmentProtocol;
        this.defaultEnvironment = defaultEnvironment;
        this.defaultEnvironmentDomain = defaultEnvironmentDomain;
        refreshSdkProtocol();
        loadPreferences();
    }

    public void setRedirectionToken(String redirectionToken) {
        // The field changes before saving, so URLs built afterwards use the new token even when it
        // is null and not persisted.
        this.redirectionToken = redirectionToken;
        savePreferences();
    }

    public synchronized URL getUploadAttributeUrl() {
        String domain = getDomain();
        // Same shape as getUrlLog but with "sor-" prefixed to the token in the host.
        return createURL(protocol + "://" + "sor-" + redirectionToken + getEnvironment() + domain
                + "/api/attribute_values");
    }

    /**
     * Copies the current override-or-default values into the fields; URLs keep using the previous
     * values until this is called again.
     */
    public void refreshSdkProtocol() {
        this.protocol = getConfigurationProtocol();
        this.environment = getConfigurationEnvironment();
        this.domain = getConfigurationEnvironmentDomain();
    }

    public synchronized URL getAuthUrl() {
        // The auth host, like the device registration host, uses a fixed label instead of the
        // redirection token.
        return createURL(protocol + "://" + "auth" + getEnvironment() + getDomain()
                + "/api/deployment");
    }

    public synchronized URL getSessionIdUrl() {
        return getUrlLog("/api/sessionId");
    }

    public synchronized URL getSendLogsUrl() {
        return getUrlLog("/api/logs");
    }

    public synchronized URL getCampaignsUrl() {
        return getUrlLog("/api/campaigns");
    }

    /**
     * Return the URL to upload heap dumps.
     * @return URL.
     */
    public synchronized URL getHeapDumpUrl() {
        return getUrlLog("/api/heapdump");
    }

    /**
     * Return the URL of the data wallet policy.
     * @return URL.
     */
    public URL getDataWalletPolicyUrl() {
        return getUrlLog("/api/data_wallet/policy");
    }

    /**
     * Return the URL to request the user's GDPR data.
     * @return URL.
     */
    public URL getGDPRDataCollectUrl() {
        return getUrlLog("/api/gdpr/collect");
    }

    /**
     * Return the URL to delete user's data.
     *
     * @return URL.
     */
    public URL getGDPRDeleteDataUrl() {
        return getUrlLog("/api/gdpr/erasure");
    }

    public synchronized URL getNotificationsUrl() {
        return getUrlLog("/api/notification");
    }

    @Nullable
    private URL getUrlLog(@NonNull String suffix) {
        return createURL(protocol + "://" + redirectionToken
                + getEnvironment() + getDomain() + suffix);
    }

    @Nullable
    private URL createURL(String url) {
        // Any failure, such as MalformedURLException for an unknown protocol, is printed and
        // turned into null, so callers must handle a null URL.
        try {
            return new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getEnvironment() {
        // An empty environment adds nothing to the host; otherwise it is joined with a dash, so
        // "qa" becomes "-qa".
        if (environment.isEmpty()) {
            return this.environment;
        }

        return "-" + this.environment;
    }

    private String getDomain() {
        return "." + domain;
    }

    @Nullable
    public URL getDeviceRegistrationURL() {
        String environment = getEnvironment();
        String domain = getDomain();

        return createURL(protocol + "://api" + environment + domain + "/api/user_test_devices/register_device_id");
    }

    private void savePreferences() {
        // A null token is not written, so the previously stored value stays in preferences.
        if (redirectionToken != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_REDIRECTION_TOKEN, redirectionToken)
                    .apply();
        }
    }

    void loadPreferences() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Yields null when no token has been saved yet.
        redirectionToken = preferences.getString(KEY_REDIRECTION_TOKEN, null);
    }

    public String getConfigurationProtocol() {
        // Reads the stored value on every call; the URL getters use the copies made by
        // refreshSdkProtocol.
        return getSettings(context).getString(KEY_PROTOCOL, this.defaultEnvironmentProtocol);
    }

    public String getConfigurationEnvironment() {
        return getSettings(context).getString(KEY_ENVIRONMENT, this.defaultEnvironment);
    }

    public String getConfigurationEnvironmentDomain() {
        return getSettings(context).getString(KEY_DOMAIN, this.defaultEnvironmentDomain);
    }

    SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
