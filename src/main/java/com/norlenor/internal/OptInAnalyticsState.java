package com.norlenor.internal;

import android.content.Context;

import com.norlenor.NorleNor$Configuration;

/**
 * The user's analytics opt-in, kept in preferences; the configuration gives the default.
 */
public class OptInAnalyticsState extends OptInState {

    public OptInAnalyticsState(Context context, NorleNor$Configuration configuration) {
        super(context, "opt_in_analytics", configuration.getOptInAnalyticsDefault());
    }

    public boolean getOptInAnalytics() {
        return get();
    }

    public void setOptInAnalytics(boolean optIn) {
        set(optIn);
    }
}
