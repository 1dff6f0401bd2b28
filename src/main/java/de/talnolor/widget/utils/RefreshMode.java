/*
 * Four refresh modes whose string value equals the constant name; toString returns that value and
 * fromValue maps it back.
 */
package de.talnolor.widget.utils;

import java.util.HashMap;
import java.util.Map;

public enum RefreshMode {

    ONLINE_REFRESH("ONLINE_REFRESH"),

    ONLINE_REFRESH_STATIONTABLE("ONLINE_REFRESH_STATIONTABLE"),

    OFFLINE_REFRESH("OFFLINE_REFRESH"),

    SLEEP_MODE("SLEEP_MODE");

    /**
     * Filled in the static block once the constants exist. fromValue throws
     * IllegalArgumentException for null or any unknown string, such as "online_refresh".
     */
    private static Map<String, RefreshMode> constants = new HashMap<String, RefreshMode>();

    static {
        for (RefreshMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private RefreshMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static RefreshMode fromValue(String value) {
        RefreshMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
