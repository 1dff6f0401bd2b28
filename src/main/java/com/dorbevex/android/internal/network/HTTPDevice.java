/*
 * Groups the test-device requests under a class that cannot be built. Register posts the link
 * token together with the device identifiers, the bundle id and the device model.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests about this device as a test device.
 */
class HTTPDevice {

    private HTTPDevice() {}

    /**
     * POST registering the device under the token of a test-device link.
     */
    static class Register extends HTTPMessage {

        Register(@NonNull NorleNor$ApiMode apiMode, String token, @NonNull URL url) {
            super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent(token)));
        }

        /**
         * Static because it runs in the super call. A null token omits the "token" key, as
         * org.json removes keys put with null.
         */
        private static JSONObject createContent(String token) {
            JSONObject content = new JSONObject();
            try {
                content.put("token", token);
                content.put("FAID", Configuration.getDorbeVexId());
                content.put("deviceId", Configuration.getDeviceId());
                content.put("bundleId", Configuration.getBundleId());
                content.put("deviceModel", Configuration.getDeviceModel());
            } catch (JSONException ignored) {
            }
            return content;
        }
    }
}
