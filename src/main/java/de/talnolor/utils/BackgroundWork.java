package de.talnolor.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while work runs in the background; work the user waits for in the
 * foreground needs no wake lock. Each start is paired with a stop.
 */
public class BackgroundWork {

    private static PowerManager.WakeLock wakeLock;

    public static synchronized void start(Context context, boolean foreground) {
        if (foreground) {
            return;
        }
        if (wakeLock == null) {
            PowerManager manager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "talnolor:background");
        }
        wakeLock.acquire(10 * 60 * 1000L);
    }

    public static synchronized void stop(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
