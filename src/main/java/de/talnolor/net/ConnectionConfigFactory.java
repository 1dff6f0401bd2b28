package de.talnolor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;

/**
 * The connection to the journey-planning server: its URL is the setting URL_TALNOLOR_SERVER.
 */
public final class ConnectionConfigFactory {

    private static final int DEFAULT_TIMEOUT = 30000;

    private ConnectionConfigFactory() {
    }

    public static ConnectionConfig create(Context context) {
        return new ConnectionConfig(MainConfig.getInstance().getString("URL_TALNOLOR_SERVER"), DEFAULT_TIMEOUT);
    }

    /**
     * @return whether the device has no connected network, so that no request can be sent
     */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network == null || !network.isConnected();
    }

    /**
     * @throws RequestError DEVICE_OFFLINE if the device has no connected network
     */
    public static void requireOnline(Context context) throws RequestError {
        if (isOffline(context)) {
            throw new RequestError(ErrorCode.DEVICE_OFFLINE, "offline");
        }
    }
}
