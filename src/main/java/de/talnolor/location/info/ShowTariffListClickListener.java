/*
 * On click, opens the fare list of the location the info currently holds, pushed forward above the
 * info's callback target screen.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorScreen;
import de.talnolor.tariff.TariffListFragment;

/**
 * Opens the full list of the location's fares above the screen the info belongs to.
 */
class ShowTariffListClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;

    ShowTariffListClickListener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Location2 location = fragment.locationData.getLocation().getValue();
        // Returns without navigating while no location has loaded.
        if (location == null) {
            return;
        }
        // Both casts throw a ClassCastException unless the app is a TalnolorContext and the
        // callback target is a TalnolorScreen.
        TariffListFragment list = new TariffListFragment((TalnolorContext) fragment.app, (TalnolorScreen) fragment.callbackTarget, location);
        fragment.app.getNavigator().showScreen(list, fragment.callbackTarget, ScreenNavigator.FORWARD);
    }
}
