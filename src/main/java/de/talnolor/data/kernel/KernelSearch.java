package de.talnolor.data.kernel;

import de.talnolor.app.Config;
import de.talnolor.app.OfflineEvent;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorEvent;
import de.talnolor.data.request.RequestEventListener;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.LocationSearch;

import java.util.List;
import java.util.Vector;

/**
 * The location match of the journey-planning server's kernel.
 */
public final class KernelSearch {

    private KernelSearch() {
    }

    /**
     * Blocks until the server answers.
     *
     * @param type         LocationSearchRequest.TYPE_NAME (by the location's name) or TYPE_POSITION
     * @param stationsOnly whether only stations (type 1) are kept
     * @param limit        the most locations returned, -1 for no limit
     * @return the matches in the server's order, empty if there are none or the search failed
     */
    public static Vector<Location2> search(Location2 location, int type, boolean stationsOnly, int limit) {
        LocationSearchRequest request = new LocationSearchRequest();
        request.setLocation(location);
        request.setType(type);
        List<Location2> found = LocationSearch.search(Config.getContext(), ConnectionConfigFactory.create(Config.getContext()), new IgnoringListener(), request);
        Vector<Location2> result = new Vector<>();
        for (Location2 match : found) {
            if ((!stationsOnly || match.getType() == 1) && (limit < 0 || result.size() < limit)) {
                result.add(match);
            }
        }
        return result;
    }

    /**
     * The suggestions show what was found; a failed search finds nothing.
     */
    private static class IgnoringListener implements RequestEventListener {

        @Override
        public void onResult(byte[] result) {
        }

        @Override
        public void onError(ErrorEvent event) {
        }

        @Override
        public void onOffline(OfflineEvent event) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCancelled() {
        }
    }
}
