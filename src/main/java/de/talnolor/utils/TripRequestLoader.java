/*
 * Sends trip queries through a connector, first issuing a refresh when the last one is more than
 * 90 seconds old.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.connector.Connector;
import de.talnolor.connector.ConnectorFactory;
import de.talnolor.connector.TripQuery;
import de.talnolor.connector.requests.Refresh;
import de.talnolor.data.request.RequestResult;

public class TripRequestLoader {

    private Connector connector;
    /**
     * Static, so the 90-second throttle is shared by every loader in the process, even though each
     * loader has its own connector.
     */
    private static long lastRefresh;

    public TripRequestLoader(Context context) {
        connector = ConnectorFactory.create(context);
    }

    @Nullable
    public RequestResult queryRequest(TripQuery request) {
        long now = System.currentTimeMillis();
        // 90000 ms is 90 s. Because the stamp starts at 0, the first query always triggers a
        // refresh.
        if (lastRefresh + 90000L < now) {
            connector.refresh(Refresh.create());
            lastRefresh = now;
        }
        return connector.query(request);
    }

    /**
     * Posts the callback to the UI thread, where it runs after what runs there now.
     */
    public void load(Runnable callback) {
        AndroidUtils.postOnUiThread(callback);
    }
}
