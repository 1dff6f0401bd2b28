/*
 * Each lookup asks the package manager for the application's meta-data anew, then reads one key.
 * Strings come from any stored value's text, booleans stay null when absent, and class-name keys
 * are instantiated by reflection. The configuration and message handler getters fall back to
 * defaults when the class is missing, cannot be built or has the wrong type, so those two never
 * return null.
 */
package com.norlenor.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlenor.NorleNor$Configuration;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.push.DefaultMessageHandler;
import com.dorbevex.android.internal.utils.Ln;

/**
 * Reads the SDK settings the host app declares as meta-data of its application in the manifest.
 */
public final class ManifestConfiguration {

    private static final Ln logger = new Ln(ManifestConfiguration.class);

    static final String KEY_CONFIGURATION = "com.norlenor.configuration";
    static final String KEY_API_KEY = "com.norlenor.apikey";
    static final String KEY_ENV = "com.norlenor.env";
    static final String KEY_ENV_DOMAIN = "com.norlenor.env_domain";
    static final String KEY_ARCHIVE_PUSH = "com.norlenor.archive_push_messages";
    static final String KEY_ARCHIVE_IN_APP = "com.norlenor.archive_inapp_messages";
    static final String KEY_MESSAGE_HANDLER = "com.norlenor.message_handler";

    private ManifestConfiguration() {}

    @Nullable
    private static Bundle getMetaData(@NonNull Context context) {
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no meta-data bundle. An
            // unknown package name is treated like having no meta-data.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Nullable
    private static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData != null ? metaData.get(key) : null;
        // Manifest meta-data may arrive as Integer, Float or Boolean, so toString keeps a numeric
        // key such as 12345 usable as the text 12345.
        return value != null ? value.toString() : null;
    }

    @Nullable
    private static Boolean getBoolean(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // containsKey lets callers tell an unset flag (null) from false. A present value that is
        // not a boolean reads as false.
        return metaData != null && metaData.containsKey(key) ? metaData.getBoolean(key) : null;
    }

    @Nullable
    private static Object newInstance(Context context, String key) {
        String className = getString(context, key);
        if (className == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Any exception, such as an unknown
            // class, is logged and gives null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            logger.e("Cannot create " + className + " declared as " + key, e);
            return null;
        }
    }

    /**
     * A configuration subclass named in the manifest, else the default configuration.
     */
    @NonNull
    public static NorleNor$Configuration getCustomizedConfiguration(@NonNull Context context) {
        Object configuration = newInstance(context, KEY_CONFIGURATION);
        // instanceof also rejects null, so an absent or unrelated class yields a fresh default
        // configuration.
        return configuration instanceof NorleNor$Configuration
                ? (NorleNor$Configuration) configuration : new NorleNor$Configuration();
    }

    @Nullable
    public static String getApiKey(@NonNull Context context) {
        // Like the other string and boolean getters, this gives null when the key is absent.
        return getString(context, KEY_API_KEY);
    }

    @Nullable
    public static String getEnv(@NonNull Context context) {
        return getString(context, KEY_ENV);
    }

    @Nullable
    public static String getEnvDomain(@NonNull Context context) {
        return getString(context, KEY_ENV_DOMAIN);
    }

    @Nullable
    public static Boolean getMessagePush(@NonNull Context context) {
        return getBoolean(context, KEY_ARCHIVE_PUSH);
    }

    @Nullable
    public static Boolean getMessageInApp(@NonNull Context context) {
        return getBoolean(context, KEY_ARCHIVE_IN_APP);
    }

    /**
     * A message handler class named in the manifest, else the default one.
     */
    @NonNull
    public static MessageHandler getMessageHandlerFromManifest(@NonNull Context context) {
        Object handler = newInstance(context, KEY_MESSAGE_HANDLER);
        return handler instanceof MessageHandler ? (MessageHandler) handler : new DefaultMessageHandler();
    }
}
