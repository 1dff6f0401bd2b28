/*
 * Builds a POST message that describes one session. The body has the FAID at top level and a
 * nested sessionData object. That object combines per-session values from the Session (app
 * version, OS, language, time zone, carrier codes, SDK version) with device-wide values from
 * Configuration.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.utils.Ln;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class HTTPSession extends HTTPMessage {

    private static final Ln logger = new Ln(HTTPSession.class);

    HTTPSession(@NonNull NorleNor$ApiMode apiMode, @NonNull Session session, @NonNull URL subdomain) {
        super(apiMode, HTTPMethod.POST, subdomain, new HTTPBody(getJsonConfiguration(session)));
    }

    private static JSONObject getJsonConfiguration(@NonNull Session session) {
        JSONObject result = new JSONObject();
        try {
            result.put("FAID", Configuration.getDorbeVexId());

            JSONObject sessionData = new JSONObject();
            sessionData.put("bundleId", Configuration.getBundleId());
            sessionData.put("deviceId", Configuration.getDeviceId());
            sessionData.put("deviceType", Configuration.getDeviceType());
            sessionData.put("bundleVersion", session.getAppVersion());
            sessionData.put("sessionTimeout", session.getSessionTimeOut());
            sessionData.put("deviceModel", Configuration.getDeviceModel());
            sessionData.put("buildNumber", session.getBuildNumber());
            sessionData.put("OS", session.getOsVersion());
            sessionData.put("lang", session.getLanguageCode());
            sessionData.put("interfaceIdiom", Configuration.getInterfaceIdiom());
            // The session's own country code wins; Configuration's value is used only when the
            // session has none (null).
            String countryCode = session.getCountryCode();
            countryCode = countryCode == null ? Configuration.getCountryCode() : countryCode;
            sessionData.put("countryCode", countryCode);
            // timezone carries the offset and timezoneName the zone name, both as the Session
            // reports them.
            sessionData.put("timezone", session.getTimeZoneOffset());
            sessionData.put("timezoneName", session.getTimeZoneName());
            sessionData.put("sdkVersion", session.getSdkVersion());
            sessionData.put("sdkPlatform", Configuration.getSdkPlatform());
            sessionData.put("MCC", session.getMobileCountryCode());
            sessionData.put("MNC", session.getMobileNetworkCode());
            sessionData.put("jailbroken", Configuration.isJailbroken());
            // sessionData is attached only after every nested key succeeds, so a JSONException
            // inside it leaves a body with at most the FAID.
            result.put("sessionData", sessionData);
        } catch (JSONException e) {
            logger.e(" cannot format configuration to json");
        }
        return result;
    }
}
