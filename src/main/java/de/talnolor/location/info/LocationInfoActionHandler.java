/*
 * Handles only the up button of the location info's action bar, by asking the screen navigator to
 * go back.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.view.MenuItem;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.framework.Screen;

/**
 * The location info's action bar: up goes back to where it was opened from.
 */
class LocationInfoActionHandler implements Screen.ActionHandler {
    final LocationInfoFragment fragment;
    final Context context;
    final ScreenNavigator navigator;

    LocationInfoActionHandler(LocationInfoFragment fragment, Context context, ScreenNavigator navigator) {
        this.fragment = fragment;
        this.context = context;
        this.navigator = navigator;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the home item when back() reports that it went back; for any other
        // item back() is not called and the item is not consumed.
        return item.getItemId() == android.R.id.home && navigator.back();
    }
}
