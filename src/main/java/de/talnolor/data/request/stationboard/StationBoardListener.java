package de.talnolor.data.request.stationboard;

import de.talnolor.app.ServiceError;
import de.talnolor.data.Endpoint;
import de.talnolor.data.request.RequestError;

/**
 * Follows a StationBoardTask on its thread: onStart, onProgress when the answer arrived, then
 * onDataReceived and onFinished; or, in its place, exactly one of onServiceError, onRequestError
 * and onCancelled.
 */
public interface StationBoardListener {

    void onCancelled();

    void onDataReceived(byte[] response);

    void onServiceError(ServiceError error);

    void onRequestError(RequestError error);

    void onFinished();

    void onStart(Endpoint endpoint);

    void onProgress(Endpoint endpoint);
}
