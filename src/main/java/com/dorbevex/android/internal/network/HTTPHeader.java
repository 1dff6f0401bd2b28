package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every SDK request: JSON in and out, and the API mode.
 */
public class HTTPHeader {

    private final Map<String, String> headers = new HashMap<>();

    public HTTPHeader(NorleNor$ApiMode apiMode) {
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        if (apiMode != null) {
            headers.put("X-Api-Mode", apiMode.name());
        }
    }

    public Map<String, String> get() {
        return headers;
    }
}
