/*
 * Sends a GDPR request as a POST that carries the device identifiers with the request's user id,
 * date and token; the type of the GDPR object picks the target URL.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.GDPR;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST of a GDPR request: to the collect URL for an access request, to the erase URL otherwise.
 */
class HTTPGDPR extends HTTPMessage {

    HTTPGDPR(@NonNull NorleNor$ApiMode apiMode, @NonNull GDPR gdpr, @NonNull URL collectUrl, @NonNull URL eraseUrl) {
        // Only ACCESS_DATA goes to collectUrl; every other type goes to eraseUrl, including any
        // type added to GDPR.TYPE later.
        super(apiMode, HTTPMethod.POST, gdpr.getTypeOfRequests() == GDPR.TYPE.ACCESS_DATA ? collectUrl : eraseUrl,
                new HTTPBody(createContent(gdpr)));
    }

    /**
     * Static because the body is needed in the super call.
     */
    private static JSONObject createContent(GDPR gdpr) {
        JSONObject content = new JSONObject();
        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            content.put("bundleId", Configuration.getBundleId());
            content.put("userId", gdpr.getUserId());
            content.put("date", gdpr.getDate());
            content.put("token", gdpr.getToken());
        } catch (JSONException ignored) {
        }
        return content;
    }
}
