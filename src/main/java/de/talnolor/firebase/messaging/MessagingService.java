package de.talnolor.firebase.messaging;

import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.talnolor.notification.messaging.PushMessageHandler;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.utils.AppUtils;

import java.util.Map;

/**
 * Handles messages arrived via Firebase/Google Cloud Messaging.
 * <p>
 * Uses a wake lock to ensure that the message can be parsed even if the app is currently in the background.
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Shared with ServiceMessageListener, which releases it once processing of a message ends.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppUtils.wrapContext(base));
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // The lock is acquired before processing is handed off. It is released by the listener's
        // onSuccess or onError, not here. The lock is reference counted by default, so each
        // message needs exactly one release.
        acquireWakeLock();
        final Map<String, String> dataMap = remoteMessage.getData();
        handleMessage(dataMap, remoteMessage);
    }

    private void acquireWakeLock() {
        // Created once per service instance with the class name as tag, then reused for every
        // message.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            wakeLock = powerManager
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MessagingService.class.getName());
        }
        wakeLock.acquire();
    }

    private void handleMessage(Map<String, String> data, @NonNull final RemoteMessage remoteMessage) {
        // This listener forwards messages that could not be processed to NorleNor and
        // releases the wake lock.
        PushMessageProcessingListener listener = new NorleNorListener(this, remoteMessage);
        new PushMessageHandler(getBaseContext(), listener).onMessage(data);
    }


}
