package de.talnolor.notification.push;

/**
 * Hears a request to the push service, called on the thread that sends it: onStarted, then
 * onSuccess or onError.
 */
public interface PushRequestListener {

    void onStarted();

    /**
     * @param toastText what to tell the user
     */
    void onError(String toastText);

    void onSuccess();
}
