package de.talnolor.data.request;

import android.app.Activity;

import de.talnolor.app.AppSettings;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location2;
import de.talnolor.data.kernel.KernelSearch;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.framework.Screen;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.ui.screen.RequestScreen;

import java.util.Map;
import java.util.Vector;

/**
 * Completes a request from a form before it is sent, off the UI thread: a station that the user
 * gave by name alone (no station id) is looked up on the server and replaced by the station found.
 * The listener hears onRequestSuccess or onRequestError on the UI thread.
 */
public class RequestTask implements Runnable {

    private final Activity activity;
    private final Request request;
    private final RequestListener listener;

    /**
     * @param navigator     the navigator of the form's host
     * @param profile       the user's settings
     * @param requestScreen the form
     * @param currentScreen the screen shown when the search started
     */
    public RequestTask(Activity activity, ScreenNavigator navigator, AppSettings profile, Request request,
                       RequestListener listener, RequestScreen requestScreen, Screen currentScreen) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, Location2> locations = request.getLocations();
        for (Map.Entry<String, Location2> entry : locations.entrySet()) {
            final Location2 location = entry.getValue();
            if (location.getId() != 0 || location.getType() > 1) {
                continue;
            }
            final RequestErrorType error;
            if (ConnectionConfigFactory.isOffline(activity)) {
                error = RequestErrorType.DEVICE_OFFLINE;
            } else {
                Vector<Location2> found = KernelSearch.search(location, LocationSearchRequest.TYPE_NAME, true, 1);
                if (!found.isEmpty()) {
                    entry.setValue(found.get(0));
                    continue;
                }
                error = RequestErrorType.LOCATION_UNKNOWN;
            }
            activity.runOnUiThread(() -> listener.onRequestError(request, error, location));
            return;
        }
        request.setLocations(locations);
        activity.runOnUiThread(() -> listener.onRequestSuccess(request));
    }
}
