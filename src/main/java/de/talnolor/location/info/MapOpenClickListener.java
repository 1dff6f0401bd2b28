/*
 * Opens a full map screen focused on the current location when the map preview is clicked. The
 * calling screen is held through a WeakReference, so this listener does not keep it reachable;
 * once the screen is collected, null is passed on instead.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.app.AppContext;
import de.talnolor.data.Location2;
import de.talnolor.framework.Screen;
import de.talnolor.maps.MapException;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.LayoutMode;

import java.lang.ref.WeakReference;

class MapOpenClickListener implements View.OnClickListener {
    private final LocationProductData viewModel;
    private final AppContext app;
    private final WeakReference<Screen> screenRef;

    MapOpenClickListener(AppContext app, Screen context, LocationProductData viewModel) {
        this.app = app;
        this.screenRef = new WeakReference<>(context);
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        Screen context = screenRef.get();

        BasicMapScreen screen;
        // The mobilitymap configuration is tried first. If it throws MapException, a default
        // BasicMapScreen is used instead.
        try {
            screen = new BasicMapScreen("mobilitymap", app, context);
        } catch (MapException error) {
            screen = new BasicMapScreen(app, context);
        }

        Location2 position = (Location2)viewModel.getLocation().getValue();

        if (position != null) {
            screen.createState(position);
        }

        app.getNavigator().showScreen(screen, context, 7);

        // Focusing happens after the navigator has been given the screen. The second argument is
        // true on phones and false on tablets.
        if (position != null) {
            screen.focusLocation(position, !LayoutMode.isTabletLayout);
        }
    }
}
