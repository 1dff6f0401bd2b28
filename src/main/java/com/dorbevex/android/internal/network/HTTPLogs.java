/*
 * Builds a POST message whose JSON body reports the logs of one or more sessions. The constructor
 * passes the sessions to createContent, which adds device and SDK identity fields, the send time
 * and an array made by sessionsToJSON. That method maps each session through sessionToJSON to its
 * id and an array of its unsent logs, and each log is turned into JSON by Log.toSend. A failure
 * while filling an object is logged, and the partly filled object is still used as the body.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.utils.DateUtils;
import com.dorbevex.android.internal.utils.Ln;

import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPLogs extends HTTPMessage {

    private static final Ln logger = new Ln(HTTPLogs.class);

    public HTTPLogs(@NonNull NorleNor$ApiMode apiMode, @NonNull List<Session> sessions, @NonNull URL subdomain) {
        super(apiMode, HTTPMethod.POST, subdomain, new HTTPBody(createContent(sessions)));
    }

    private static JSONObject createContent(@NonNull List<Session> sessions) {
        JSONObject content = new JSONObject();

        JSONArray json = sessionsToJSON(sessions);

        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            content.put("sdkPlatform", Configuration.getSdkPlatform());
            content.put("sdkVersion", NorleNor.getSDKVersion());
            // requestDate is the time this message is built, not when it is later sent; retries of
            // the same message reuse this body.
            content.put("requestDate", DateUtils.convertDateTimeToString(new Date()));
            content.put("packageName", Configuration.getBundleId());
            content.put("sessions", json);
        } catch (JSONException e) {
            logger.e("Cannot write JSON for Subdomain request", e);
        }

        return content;
    }

    /**
     * Package-private; an empty list yields an empty array, and sessions keep their list order.
     */
    static JSONArray sessionsToJSON(@NonNull List<Session> sessions) {
        JSONArray sessionsJson = new JSONArray();
        for (Session session : sessions) {
            sessionsJson.put(sessionToJSON(session));
        }
        return sessionsJson;
    }

    static JSONObject sessionToJSON(@NonNull Session session) {
        JSONObject sessionJson = new JSONObject();
        try {
            sessionJson.put("sessionId", session.getSessionId());
            sessionJson.put("logs", logsToJSON(session.getNotSentLogs()));
        } catch (JSONException e) {
            logger.e("Cannot of JSON of FASession", e);
        }
        return sessionJson;
    }

    private static JSONArray logsToJSON(@NonNull List<Log> dbLogs) {
        JSONArray jsonLogs = new JSONArray();
        for (Log log : dbLogs) {
            jsonLogs.put(logToJSON(log));
        }
        return jsonLogs;
    }

    private static JSONObject logToJSON(@NonNull Log dbLog) {
        return dbLog.toSend();
    }
}
