package de.talnolor.notification.messaging;

/**
 * Hears how the handling of one push message ended: exactly one of the two calls per message.
 */
public interface PushMessageProcessingListener {

    /**
     * The message was the planner's and is shown.
     */
    void onSuccess();

    /**
     * The message was not the planner's, or could not be shown.
     */
    void onError();
}
