package de.talnolor.location.departures;

import android.app.Activity;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.Screen;
import de.talnolor.location.stationboard.StationBoardScreen;

/**
 * Opens the station board of a request from another screen.
 */
public final class DepartureScreenOpener {

    private DepartureScreenOpener() {
    }

    /**
     * @param activity the host activity
     * @param parent   the screen it is opened from
     * @param forward  true to put the board above the parent, false to make it the only screen of
     *                 the current stack
     */
    public static void open(Activity activity, ScreenNavigator navigator, Screen parent, StationBoardRequest request, boolean forward) {
        StationBoardScreen board = new StationBoardScreen((TalnolorContext) activity, request);
        navigator.showScreen(board, forward ? parent : null, forward ? ScreenNavigator.FORWARD : ScreenNavigator.NEW_ROOT);
    }
}
