package de.talnolor.location.stationboard;

import android.content.Context;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * Opens the station board of a request as the only screen of the "stationboard" stack.
 */
public final class StationBoardOpener {

    private StationBoardOpener() {
    }

    /**
     * @param context the host activity
     * @return false if the request names no location
     */
    public static boolean open(Context context, ScreenNavigator navigator, StationBoardRequest request) {
        if (request.getLocation() == null) {
            return false;
        }
        navigator.showScreen(new StationBoardScreen((TalnolorContext) context, request), null, "stationboard", ScreenNavigator.NEW_ROOT);
        return true;
    }
}
