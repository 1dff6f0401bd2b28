/*
 * Receives the outcome of the RequestTask started by RequestInputScreen.search. An error becomes a
 * toast. Success opens a new overview screen and starts the train search there with the remembered
 * offline flag.
 */
package de.talnolor.trainsearch.screens;

import android.support.annotation.NonNull;

import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.RequestErrorType;
import de.talnolor.data.request.RequestListener;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ViewUtils;

class RequestResultCallback implements RequestListener
{
    final RequestInputScreen screen;
    private final boolean offline;

    /**
     * The fromHistory argument only fills offline: SearchButtonListener passes the button's
     * offline state, and HistoryItemListener passes false.
     */
    RequestResultCallback(RequestInputScreen parentScreen, boolean fromHistory)
    {
        screen = parentScreen;
        offline = fromHistory;
    }

    @Override
    public void onRequestError(Request request, RequestErrorType errorType, Location2 viaLocation)
    {
        ViewUtils.showToast(screen.screen.getMainActivity(),
                ErrorMessages.getRequestErrorMessage(screen.getContext(), errorType, viaLocation), true);
    }

    @Override
    public void onRequestSuccess(@NonNull Request request)
    {
        TrainSearchOverviewScreen overviewScreen = new TrainSearchOverviewScreen(screen.screen, screen);
        // The overview is shown with the input screen as callback and request code 7. It then
        // receives the request, cast back to a train search request.
        screen.screen.getNavigator().showScreen(overviewScreen, screen, 7);
        overviewScreen.startSearch((de.talnolor.data.request.trainsearch.TrainSearchRequest) request, offline);
    }
}
