package de.talnolor.data.request.connection;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.DisplayTextUtils;

/**
 * How the connection details show a connection.
 */
public class ConnectionOptions {

    private ConnectionOptions() {
    }

    /**
     * @param request the request the connection was found by, or null
     * @return the options the app's settings give
     */
    public static ConnectionOptions create(Context context, ConnectionRequest request) {
        return new ConnectionOptions();
    }

    /**
     * @return the DisplayTextUtils INFO_ flags of what the details' info text tells
     */
    public int getInfoTextOptions() {
        return MainConfig.getInstance().getInt("DETAILS_INFO_TEXT_OPTIONS", DisplayTextUtils.INFO_POSITION);
    }
}
