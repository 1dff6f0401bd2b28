/*
 * Reads app-wide settings by key: a user setting in AppSettings is looked up first, then the asset
 * config.properties, which is loaded once on first use and kept. The typed getters parse the
 * trimmed text and fall back to their default only when the key is missing from both. init must
 * run before the first lookup, or getContext throws.
 */
package de.talnolor.app;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * App-wide settings, read from the asset config.properties. A user setting (AppSettings) under
 * the same key wins over the asset, so that a setting can point the app at another server.
 */
public class Config {

    private static final Config INSTANCE = new Config();
    /**
     * Holds the application context set by init, not the caller's own context, so no activity is
     * kept alive by this static field.
     */
    private static Context context;
    private static Properties properties;

    protected Config() {
    }

    public static void init(Context context) {
        Config.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Config.init has not been called");
        }
        return context;
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // AppSettings turns a stored value of any type into text, so a preference stored as
        // boolean true is read here as "true".
        String value = AppSettings.getInstance().getString(key);
        if (value == null) {
            value = getProperties().getProperty(key);
        }
        return value != null ? value.trim() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // Boolean.parseBoolean gives true only for "true" in any case; a set value such as "yes"
        // gives false, not the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        // A value that is set but not a number makes Integer.parseInt throw NumberFormatException;
        // only a missing key gets the default.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    /**
     * Synchronized so that first calls from several threads load the file only once. The field is
     * assigned only after a full load, so a failed read leaves it null and the next call tries
     * again.
     */
    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = getContext().getAssets().open("config.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("config.properties cannot be read", e);
            }
            properties = loaded;
        }
        return properties;
    }
}
