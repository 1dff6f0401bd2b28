/*
 * Opens the departure board for the current location when the departures button is clicked. If the
 * REQUEST_NOW_SETS_NOW_MODE setting is true, which is its default, the request carries no time;
 * otherwise it carries a new DateTime.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.location.departures.DepartureScreenOpener;

class RequestClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;

    RequestClickListener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Location2 loc = (Location2)fragment.locationData.getLocation().getValue();
        DateTime when = AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? null : new DateTime();
        DepartureScreenOpener.open(fragment.getActivity(), fragment.app.getNavigator(), fragment, new StationBoardRequest(loc, when, true), true);
    }
}
