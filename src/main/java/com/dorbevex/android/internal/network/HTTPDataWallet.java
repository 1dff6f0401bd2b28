/*
 * Groups the data wallet requests under a class that cannot be built. RetrievePolicy posts the
 * device identifiers together with the locally held policy version.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the data wallet.
 */
class HTTPDataWallet {

    private HTTPDataWallet() {}

    /**
     * POST asking for the current policy, given the version held locally.
     */
    static class RetrievePolicy extends HTTPMessage {

        RetrievePolicy(@NonNull NorleNor$ApiMode apiMode, String version, @NonNull URL url) {
            super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent(version)));
        }

        /**
         * A null version leaves the "version" key out, since org.json removes keys put with null,
         * so the body then carries only the identifiers.
         */
        private static JSONObject createContent(String version) {
            JSONObject content = new JSONObject();
            try {
                content.put("FAID", Configuration.getDorbeVexId());
                content.put("deviceId", Configuration.getDeviceId());
                content.put("version", version);
            } catch (JSONException ignored) {
            }
            return content;
        }
    }
}
