package de.talnolor.tracking;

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
}
