/*
 * Builds the authorisation body from Configuration's device and app identifiers plus the SDK
 * platform and version, and hands it to HTTPMessage as a POST.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST that authorises the app; the answer gives the country code and the service domain.
 */
class HTTPAuhtorization extends HTTPMessage {

    HTTPAuhtorization(@NonNull NorleNor$ApiMode apiMode, @NonNull URL url) {
        super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent()));
    }

    /**
     * Static because it runs inside the super call. A null value from Configuration leaves its key
     * out, since org.json removes keys put with null.
     */
    private static JSONObject createContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            content.put("bundleId", Configuration.getBundleId());
            content.put("sdkPlatform", Configuration.getSdkPlatform());
            content.put("sdkVersion", NorleNor.getSDKVersion());
        } catch (JSONException ignored) {
        }
        return content;
    }
}
