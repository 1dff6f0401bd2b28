package de.talnolor.data.request.trainsearch;

import de.talnolor.app.AppError;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.request.RequestResult;

import java.util.List;

/**
 * Follows a train search on the main thread: onData and onResults, then onSearchFinished; or, in
 * their place, onError, onUnknownError or onSearchCancelled.
 */
public interface TrainSearchListener {

    void onError(RequestResult error);

    void onUnknownError(AppError error);

    void onSearchFinished();

    void onSearchCancelled();

    void onResults(List<TrainSearchResult> results);

    void onData(byte[] data);
}
