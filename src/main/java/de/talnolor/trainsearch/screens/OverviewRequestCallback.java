/*
 * Receives train search provider events for the overview screen and turns them into UI updates.
 * Delivered results replace the screen's list, and errors become a message shown through the
 * adapter. Finishing, cancelling or failing stops the loading indicator. After a finished search
 * with exactly one result, the details screen opens directly unless TRAINSEARCH_INSTANT_DETAILS is
 * false. Raw data callbacks are ignored.
 */
package de.talnolor.trainsearch.screens;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppError;
import de.talnolor.app.Config;
import de.talnolor.data.Journey;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.request.RequestResult;
import de.talnolor.data.request.trainsearch.TrainSearchListener;
import de.talnolor.utils.ErrorMessages;

import java.util.List;

class OverviewRequestCallback implements TrainSearchListener
{
    final TrainSearchOverviewScreen screen;

    OverviewRequestCallback(TrainSearchOverviewScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onError(RequestResult error)
    {
        String text = ErrorMessages.getMessage(screen.getContext(), error);
        // setFilter also stops the loading indicator through runSearch(false).
        screen.setFilter(text);
    }

    @Override
    public void onUnknownError(AppError error)
    {
        String text = screen.getContext().getResources().getString(R.string.haf_error_unknown);
        screen.setFilter(text);
    }

    @Override
    public void onSearchFinished()
    {
        // The indicator is cleared before the single-result check, so it is off even when details
        // open.
        screen.runSearch(false);

        //do we want to open the detailed overview instead of the simple result list?
        if (screen.results.size() == 1 && Config.getInstance().getBoolean("TRAINSEARCH_INSTANT_DETAILS", true))
        {
            // Here screen.parent is the details callback with request code 9, whereas a tapped
            // item uses the overview itself with code 7.
            Journey selection = (Journey)screen.results.get(0);
            screen.openDetails(selection, screen.parent, 9);
        }
    }

    @Override
    public void onSearchCancelled()
    {
        screen.runSearch(false);
    }

    @Override
    public void onResults(List<TrainSearchResult> results)
    {
        // Each delivery replaces the previous list rather than adding to it.
        screen.results = results;
        screen.refreshList();
    }

    @Override
    public void onData(byte[] data) {}
}
