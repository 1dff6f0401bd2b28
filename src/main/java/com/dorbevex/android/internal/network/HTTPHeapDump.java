/*
 * Builds the heap dump POST from the device identifiers and, when a dump date is given, that date
 * as epoch milliseconds.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorbevex.android.internal.Configuration;

import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST asking whether a heap dump may be sent and, given its date, which chunks arrived.
 */
class HTTPHeapDump extends HTTPMessage {

    HTTPHeapDump(@NonNull NorleNor$ApiMode apiMode, @NonNull URL url, @Nullable Date dumpDate) {
        super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent(dumpDate)));
    }

    private static JSONObject createContent(Date dumpDate) {
        JSONObject content = new JSONObject();
        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            // Without a date the key is left out entirely; e.g. a dump dated 1000 ms after the
            // epoch sends "dumpDate":1000.
            if (dumpDate != null) {
                content.put("dumpDate", dumpDate.getTime());
            }
        } catch (JSONException ignored) {
        }
        return content;
    }
}
