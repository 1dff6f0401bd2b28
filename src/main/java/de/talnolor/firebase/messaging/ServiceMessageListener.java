/*
 * Ends a push-processing run by releasing the owning MessagingService's shared wake lock on both
 * the success and the error callback; subclasses add their own work before calling these.
 */
package de.talnolor.firebase.messaging;

import de.talnolor.notification.messaging.PushMessageProcessingListener;

/**
 * Listener to release wake lock.
 */
class ServiceMessageListener implements PushMessageProcessingListener {

    final MessagingService service;

    ServiceMessageListener(MessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess() {
        service.wakeLock.release();
    }

    @Override
    public void onError() {
        service.wakeLock.release();
    }
}
