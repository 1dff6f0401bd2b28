/*
 * Opens a location search for the stop when the stop field is tapped. The search is prefilled with
 * the current stop's name, or no text when no stop is set. StopSelectedListener handles the picked
 * location. Tablets push the search screen onto the navigator, while other devices show it with
 * the input screen as callback and request code 7.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.ui.search.LocationSearchScreen;
import de.talnolor.ui.search.LocationSearchScreenBuilder;
import de.talnolor.utils.DeviceConfig;

class StopClickListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    StopClickListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        LocationSearchScreen dialog = new LocationSearchScreenBuilder(screen.getContext(),
                screen, new StopSelectedListener(screen))
                .setInitialText(screen.request.getStop() != null ? screen.request.getStop().getName() : null).build();
        dialog.setTitle(screen.getContext().getString(R.string.haf_trainsearch_hint_stop_short));
        if (DeviceConfig.isTablet)
        {
            screen.screen.getNavigator().pushScreen(dialog);
        }
        else
        {
            screen.screen.getNavigator().showScreen(dialog, screen, 7);
        }
    }
}
