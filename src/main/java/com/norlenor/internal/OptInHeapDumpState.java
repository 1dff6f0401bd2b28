package com.norlenor.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlenor.NorleNor$Configuration;

/**
 * The user's heap dump opt-in, kept in preferences; the configuration gives the default.
 */
public class OptInHeapDumpState {

    private static final String PREFERENCES = "com.norlenor.internal.optin.preferences";
    private static final String KEY = "opt_in_heap_dump";

    private final SharedPreferences preferences;
    private final boolean defaultValue;

    public OptInHeapDumpState(Context context, NorleNor$Configuration configuration) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.defaultValue = configuration.getOptInHeapDumpDefault();
    }

    public boolean getOptInHeapDump() {
        return preferences.getBoolean(KEY, defaultValue);
    }

    public void setOptInHeapDump(boolean optIn) {
        preferences.edit().putBoolean(KEY, optIn).apply();
    }
}
