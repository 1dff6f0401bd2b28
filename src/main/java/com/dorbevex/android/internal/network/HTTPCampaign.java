/*
 * Holds two requests built on HTTPMessage. One is a POST whose body describes the device, user,
 * locale, SDK and screen. The other is the nested InAppTemplate, a GET of one campaign's zip
 * address that keeps the campaign alongside the request.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST asking for the campaigns running for this device and user.
 */
class HTTPCampaign extends HTTPMessage {

    HTTPCampaign(@NonNull NorleNor$ApiMode apiMode, @NonNull URL url) {
        super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent()));
    }

    /**
     * Keys that Configuration leaves null are omitted, since org.json removes keys put with null.
     */
    private static JSONObject createContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            content.put("userId", Configuration.getUserId());
            content.put("bundleId", Configuration.getBundleId());
            content.put("lang", Configuration.getLang());
            content.put("countryCode", Configuration.getCountryCode());
            content.put("sdkPlatform", Configuration.getSdkPlatform());
            content.put("sdkVersion", NorleNor.getSDKVersion());
            content.put("inAppApiVersion", Configuration.getInAppAPIVersion());
            content.put("density", Configuration.getDeviceDensity());
            content.put("interfaceIdiom", Configuration.getInterfaceIdiom());
        } catch (JSONException ignored) {
        }
        return content;
    }

    /**
     * GET of the zip that holds an in-app template campaign's pages.
     */
    static class InAppTemplate extends HTTPMessage {

        private final InAppTemplateCampaign campaign;

        InAppTemplate(@NonNull NorleNor$ApiMode apiMode, @NonNull InAppTemplateCampaign campaign) {
            // The cast picks HTTPBody's JSON constructor; a bare null would match both the JSON
            // and the File constructors and would not compile.
            super(apiMode, HTTPMethod.GET, toUrl(campaign.getZipURL()), new HTTPBody((JSONObject) null));
            this.campaign = campaign;
        }

        /**
         * new URL throws a checked exception, which cannot be caught around a super call, so it is
         * rethrown unchecked and the constructor fails on a malformed address.
         */
        private static URL toUrl(String url) {
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
        }

        InAppTemplateCampaign getCampaign() {
            return campaign;
        }
    }
}
