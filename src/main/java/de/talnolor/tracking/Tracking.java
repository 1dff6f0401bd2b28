package de.talnolor.tracking;

import android.app.Activity;

import com.norlenor.NorleNor;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the planner's usage events to the analytics SDK, which drops them until it is set up.
 */
public class Tracking {

    public static void trackEvent(String event, TrackingParam... params) {
        Map<String, String> values = new HashMap<>();
        for (TrackingParam param : params) {
            values.put(param.name, param.value);
        }
        NorleNor.logEvent(event, values);
    }

    public static void log(String event) {
        NorleNor.logEvent(event);
    }

    /**
     * Tracks that the activity shows a screen or page, as an event of the page's name.
     */
    public static void trackPage(Activity activity, String page, TrackingParam... params) {
        trackEvent(page, params);
    }
}
