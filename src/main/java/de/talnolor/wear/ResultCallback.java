package de.talnolor.wear;

/**
 * Receives the outcome of a call to the watch's data layer: the result, or an error code (1 the
 * task failed, 2 no data item at the path, 3 no channel, 4 no capable node).
 */
public interface ResultCallback<T> {

    void onResult(T result);

    void onError(int errorCode);
}
