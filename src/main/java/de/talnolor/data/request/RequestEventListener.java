package de.talnolor.data.request;

import de.talnolor.app.OfflineEvent;

/**
 * Follows one request: onStarted, then onResult with the server's answer, onError or onOffline.
 */
public interface RequestEventListener {

    void onResult(byte[] result);

    void onError(ErrorEvent event);

    void onOffline(OfflineEvent event);

    void onStarted();

    void onCancelled();
}
