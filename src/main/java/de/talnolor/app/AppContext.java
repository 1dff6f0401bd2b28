package de.talnolor.app;

import android.content.Context;

import de.talnolor.location.LocationService;

/**
 * What a screen gets from the activity that hosts it.
 */
public interface AppContext {

    Context getContext();

    /**
     * @return the navigator that shows the screens
     */
    ScreenNavigator getNavigator();

    LocationService getLocationService();

    MainActivity getMainActivity();

    /**
     * @return the user's settings
     */
    default AppSettings getProfile() {
        return AppSettings.getInstance();
    }
}
