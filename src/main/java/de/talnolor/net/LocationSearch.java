package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.OfflineEvent;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorEvent;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestEventListener;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.RequestToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches locations by name or position on the journey-planning server.
 */
public final class LocationSearch {

    private LocationSearch() {
    }

    /**
     * Blocks until the search is over. The listener hears onStarted, then onResult with the
     * server's answer, onError or onOffline.
     *
     * @return the locations found, empty if there are none or the search failed
     */
    public static List<Location2> search(Context context, ConnectionConfig config, RequestEventListener listener, LocationSearchRequest request) {
        listener.onStarted();
        if (ConnectionConfigFactory.isOffline(context)) {
            listener.onOffline(new OfflineEvent());
            return new ArrayList<>();
        }
        try {
            byte[] data = new HciService().post(config, HciRequests.locations(request), new RequestToken());
            List<Location2> locations = HciParsers.forLocations(context).getParser().parse(new HciResultReader(context).read(data), false);
            listener.onResult(data);
            return locations;
        } catch (RequestError e) {
            listener.onError(new ErrorEvent(e.getErrorCode()));
            return new ArrayList<>();
        }
    }
}
