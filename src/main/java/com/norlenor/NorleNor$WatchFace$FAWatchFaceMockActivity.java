package com.norlenor;

import android.app.Activity;

/**
 * Stands for the watch face in the foreground monitor's start and stop counts; it is never shown.
 */
final class NorleNor$WatchFace$FAWatchFaceMockActivity extends Activity {
}
