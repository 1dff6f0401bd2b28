/*
 * Builds a POST message that registers the device's push token, with a JSON body of device and SDK
 * identifiers plus the token.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.utils.Ln;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class HTTPPushNotification extends HTTPMessage {

    private static final Ln logger = new Ln(HTTPPushNotification.class);

    /**
     * The body is computed once here, and later sends reuse it.
     */
    HTTPPushNotification(@NonNull NorleNor$ApiMode apiMode, @NonNull String deviceToken, @NonNull URL subdomain) {
        super(apiMode, HTTPMethod.POST, subdomain, new HTTPBody(getJsonConfiguration(deviceToken)));
    }

    private static JSONObject getJsonConfiguration(@NonNull String deviceToken) {
        JSONObject result = new JSONObject();
        try {
            result.put("FAID", Configuration.getDorbeVexId());
            result.put("deviceId", Configuration.getDeviceId());
            result.put("bundleId", Configuration.getBundleId());
            result.put("deviceToken", deviceToken);

            // One authorization flag drives all three accept fields, so badge, sound and alert are
            // always reported alike.
            boolean pushAuthorization = Configuration.getPushAuthorization();
            result.put("acceptBadge", pushAuthorization);
            result.put("acceptSound", pushAuthorization);
            result.put("acceptAlert", pushAuthorization);

            result.put("sdkPlatform", Configuration.getSdkPlatform());
        } catch (JSONException e) {
            // The keys put before the failure stay, and that partial object becomes the body.
            logger.e(" cannot format configuration JSon");
        }
        return result;
    }
}
