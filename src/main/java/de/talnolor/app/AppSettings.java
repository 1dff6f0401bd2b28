package de.talnolor.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, kept in the app's default SharedPreferences.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Config.getContext());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * @return true if the take-me-there destinations are shown (a user setting under the key wins,
     * see Config)
     */
    public boolean isTakeMeThereEnabled() {
        return MainConfig.getInstance().isTakeMeThereEnabled();
    }

    /**
     * @return true if the user lifted the limit on the number of locations a search lists
     */
    public boolean isUnlimitedSearch() {
        return getBoolean("UNLIMITED_SEARCH", false);
    }

    /**
     * @return the setting as text, whatever type it was stored as, or null if it is not set
     */
    public String getString(String key) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return null;
        }
        Object value = preferences.getAll().get(key);
        return value != null ? String.valueOf(value) : null;
    }
}
