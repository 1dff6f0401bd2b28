/*
 * Reads the active network from ConnectivityManager for two checks: whether it is connected and
 * what kind it is. A missing service or a missing network counts as disconnected.
 */
package com.dorbevex.android.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public final class NetworkUtils {

    private NetworkUtils() {}

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isActiveNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return "none" without a connection, else the connection's type name, e.g. "wifi"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Locale.US keeps the lowercasing independent of the device language; e.g. "WIFI" becomes
        // "wifi" and not a dotless-i form under Turkish.
        return info.getTypeName().toLowerCase(Locale.US);
    }
}
