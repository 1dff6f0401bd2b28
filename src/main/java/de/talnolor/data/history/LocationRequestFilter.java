package de.talnolor.data.history;

import android.support.annotation.NonNull;

import de.talnolor.data.request.Request;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * Accepts only history elements whose value is a StationBoardRequest. HistoryProvider uses it for
 * the location history view.
 */
final class LocationRequestFilter implements EntryFilter<Request> {

    @Override
    public boolean accept(@NonNull HistoryElement<Request> element) {
        return element.getValue() instanceof StationBoardRequest;
    }

}
