package com.norlenor.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One of the user's opt-ins, kept under its key in the opt-in preferences, with the default given
 * when it was never set.
 */
class OptInState {

    private static final String PREFERENCES = "com.norlenor.internal.optin.preferences";

    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    OptInState(Context context, String key, boolean defaultValue) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    void set(boolean optIn) {
        preferences.edit().putBoolean(key, optIn).apply();
    }
}
