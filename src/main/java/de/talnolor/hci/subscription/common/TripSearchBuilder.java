package de.talnolor.hci.subscription.common;

import android.content.Context;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.utils.TalnolorConfig;

/**
 * Fills a trip search from a planner request, as the trip search of the planner sends it.
 */
public class TripSearchBuilder {

    public TripSearchBuilder(Context context, TalnolorConfig settings, Object unused1, Object unused2) {
    }

    /**
     * Adds the request's start, target, vias and product filter to the search.
     */
    public void fillRequest(HCIServiceRequest_TripSearch search, ConnectionRequest request) {
        HciRequests.fillTripSearch(search, request);
    }
}
