/*
 * Keeps the device awake with a partial wake lock while a refreshed Firebase push token is read
 * and handed on. onTokenRefresh runs acquire, register and release in that order, each on the same
 * lock field.
 */
package de.talnolor.firebase.messaging;

import android.os.PowerManager;

import com.norlenor.NorleNor;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Service registering refreshed push tokens.
 */
public class TokenUpdateService extends FirebaseInstanceIdService {

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onTokenRefresh() {
        acquireWakeLock();
        registerToken();
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        // The lock is created lazily on the first refresh and kept in the field, so later
        // refreshes on the same service instance reuse one lock object.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            wakeLock = powerManager
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TokenUpdateService.class.getName());
        }
        wakeLock.acquire();
    }

    private void registerToken() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        NorleNor.setPushToken(refreshedToken);
        // The same token goes to NorleNor and to the push registration handler.
        PushRegistrationHandler.getInstance().setRegistrationId(getBaseContext(), refreshedToken);
    }

    private void releaseWakeLock() {
        wakeLock.release();
    }

}
