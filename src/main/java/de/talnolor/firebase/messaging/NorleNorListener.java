/*
 * When push processing reports an error, this passes the original Firebase message to
 * NorleNor.processFirebaseMessage. Only after that does it call the parent onError, so the
 * service's wake lock stays held during the hand-off.
 */
package de.talnolor.firebase.messaging;

import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Forwards pushes that could not be processed to NorleNor
 */
class NorleNorListener extends ServiceMessageListener {

    private final RemoteMessage message;

    NorleNorListener(MessagingService service, @NonNull RemoteMessage remoteMessage) {
        super(service);
        message = remoteMessage;
    }

    @Override
    public void onError() {
        NorleNor.processFirebaseMessage(service, message);
        super.onError();
    }

}
