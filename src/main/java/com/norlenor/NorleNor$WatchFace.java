package com.norlenor;

import com.dorbevex.android.internal.lifecycle.foreground.DefaultForegroundStateMonitor;

/**
 * Use this class for handling actions as WatchFace
 */
public final class NorleNor$WatchFace {
    /**
     * One shared instance, so the monitor sees starts and stops for the same activity.
     */
    private static final NorleNor$WatchFace$FAWatchFaceMockActivity faWatchFaceMockActivity = new NorleNor$WatchFace$FAWatchFaceMockActivity();

    private NorleNor$WatchFace() {}

    /**
     * Reports the watch face as stopped to the foreground monitor.
     */
    public static void enterBackground() {
        // Ignored before init. The cast throws ClassCastException if the monitor is not a
        // DefaultForegroundStateMonitor.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            ((DefaultForegroundStateMonitor) NorleNor.hub.getForegroundStateMonitor()).onActivityStopped(faWatchFaceMockActivity);
        }
    }

    /**
     * Reports the watch face as started to the foreground monitor.
     */
    public static void enterForeground() {
        // Same cast and init rule as enterBackground.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            ((DefaultForegroundStateMonitor) NorleNor.hub.getForegroundStateMonitor()).onActivityStarted(faWatchFaceMockActivity);
        }
    }
}
