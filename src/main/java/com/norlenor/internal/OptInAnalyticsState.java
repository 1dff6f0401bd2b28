package com.norlenor.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlenor.NorleNor$Configuration;

/**
 * The user's analytics opt-in, kept in preferences; the configuration gives the default.
 */
public class OptInAnalyticsState {

    private static final String PREFERENCES = "com.norlenor.internal.optin.preferences";
    private static final String KEY = "opt_in_analytics";

    private final SharedPreferences preferences;
    private final boolean defaultValue;

    public OptInAnalyticsState(Context context, NorleNor$Configuration configuration) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.defaultValue = configuration.getOptInAnalyticsDefault();
    }

    public boolean getOptInAnalytics() {
        return preferences.getBoolean(KEY, defaultValue);
    }

    public void setOptInAnalytics(boolean optIn) {
        preferences.edit().putBoolean(KEY, optIn).apply();
    }
}
