package com.dorbevex.android.internal.utils;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public class ApiVersionChecker {

    /**
     * Prevent instantialisation
     */
    private ApiVersionChecker() {
    }

    /**
     * Check if google play services is available
     *
     * @param ctx a context
     * @return true if google play services is available on the device
     */
    public static boolean checkPlayServices(Context ctx) {
        // Any nonzero result counts as unavailable, so callers cannot tell one failure reason from
        // another.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);

        // 0 means success
        return result == 0;
    }
}
