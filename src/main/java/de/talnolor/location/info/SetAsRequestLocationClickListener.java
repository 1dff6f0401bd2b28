/*
 * On click, copies the location the info currently holds into a new connection request, as its
 * start or its destination depending on asStart, and opens the planner with that request.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.combined.PlannerStartScreen;

/**
 * Opens the planner with the location as the start, or as the target, of its form.
 */
class SetAsRequestLocationClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;
    final boolean asStart;

    SetAsRequestLocationClickListener(LocationInfoFragment fragment, boolean asStart) {
        this.fragment = fragment;
        this.asStart = asStart;
    }

    @Override
    public void onClick(View view) {
        Location2 location = fragment.locationData.getLocation().getValue();
        // Nothing happens while the fragment's data holds no location.
        if (location == null) {
            return;
        }
        // The request is new on each click, so only this one field is set on it.
        ConnectionRequest request = new ConnectionRequest();
        if (asStart) {
            request.setLocation(location);
        } else {
            request.setDestination(location);
        }
        PlannerStartScreen.show(fragment.app, request);
    }
}
