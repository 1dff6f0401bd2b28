package de.talnolor.tariff;

import android.content.Context;

import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;

public class TariffLauncher {

    /**
     * Shows the tariff list of the connection that the tariff is bound to, above the current
     * screen, and tracks the event with the screen it was opened from.
     */
    public static void open(Context context, Tariff tariff, String trackingName, AppContext appContext, String event) {
        Tracking.trackEvent(event, new TrackingParam("screen", trackingName));
        ScreenNavigator navigator = appContext.getNavigator();
        TariffListFragment list = new TariffListFragment((TalnolorContext) appContext, null, tariff.getConnection(), tariff.getRequest());
        navigator.showScreen(list, navigator.getCurrentScreen(), ScreenNavigator.FORWARD);
    }
}
