/*
 * Stores the location picked in the stop search as the request's stop. It then shows the input
 * screen again with request code 9 and refreshes its widgets so the new stop name appears.
 */
package de.talnolor.trainsearch.screens;

import de.talnolor.location.listener.LocationSelectionListener;
import de.talnolor.data.Location2;

class StopSelectedListener implements LocationSelectionListener
{
    final RequestInputScreen screen;

    StopSelectedListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onLocationSelected(Location2 location, int type)
    {
        screen.request.setStop(location);
        screen.screen.getNavigator().showScreen(screen, null, 9);
        screen.updateViews();
    }
}
