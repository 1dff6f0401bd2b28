/*
 * Converts between NorleNor$Message objects and JSONObjects with "inbox_*" and "is_*" keys,
 * converts such JSONObjects into FollowMessage objects, and offers small JSON read helpers. toJson
 * writes the same keys that create reads: raw data goes in as a string and params as a nested
 * object. Conversion errors are swallowed, so the converters return null instead of throwing.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$Message;
import com.norlenor.NorleNor;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json utilities
 */

public class JsonUtils {
    private static final Ln logger = new Ln(JsonUtils.class);

    private JsonUtils() {
    }

    /**
     * True only when the key exists, is not JSON null and its string form is non-empty, so ""
     * counts as absent while 0 or false count as present.
     */
    public static boolean isValuePresentForKey(JSONObject json, String key) {
        try {
            return json.has(key) &&
                    !json.isNull(key) &&
                    json.get(key).toString().length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    public static Date dateForKey(JSONObject json, String key) throws JSONException {
        long timeInSec = json.getLong(key);
        // Multiplying by 1000 turns the server's seconds into the milliseconds Date expects, e.g.
        // 90 becomes 90000; a missing or non-numeric key throws from getLong.
        return new Date(timeInSec * 1000); // Times are sent in seconds
    }

    public static JSONObject toJson(NorleNor$Message message) {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("inbox_id", message.getId());
            obj.put("inbox_campaignId", message.getCampaignId());
            obj.put("inbox_type", message.getMessageType());
            obj.put("inbox_title", message.getTitle());
            obj.put("inbox_body", message.getBody());
            obj.put("is_inapp", message.isInApp());
            obj.put("is_push", message.isPush());
            // Raw data is stored as its string form; create parses it back with new JSONObject.
            obj.put("inbox_rawdata", message.getRawData().toString());
            obj.put("inbox_deepLinkUrl", message.getDeepLinkUrl());
            obj.put("inbox_url", message.getUrl());
            obj.put("inbox_layout", message.getLayout());
            obj.put("inbox_params", new JSONObject(message.getParams()));
            return obj;
        } catch (Exception exc) {
            // Any exception from a getter or put drops the whole object rather than returning a
            // partial one.
            return null;
        }
    }


    public static JSONArray toArrays(Iterable<NorleNor$Message> sessions) {
        if(sessions == null) {
            throw new NullPointerException();
        }
        JSONArray jsonArray = new JSONArray();
        for(NorleNor$Message curSession : sessions) {
            // A message that fails to convert adds a null element instead of being skipped, so the
            // array length matches the number of messages.
            jsonArray.put(JsonUtils.toJson(curSession));
        }
        return jsonArray;
    }

    public static FollowMessage create(JSONObject obj) {
        FollowMessage message;
        try {
            message = new FollowMessage();
            message.setId(obj.optString("inbox_id"));
            message.setCampaignId(obj.optString("inbox_campaignId"));
            message.setMessageType(obj.optString("inbox_type"));
            message.setTitle(obj.optString("inbox_title"));
            message.setBody(obj.optString("inbox_body"));
            message.setIsPush(obj.optBoolean("is_push"));
            message.setIsInApp(obj.optBoolean("is_inapp"));
            // optString yields "" for a missing key and parsing "" throws, so an object without
            // raw data makes create return null.
            message.setRawData(new JSONObject(obj.optString("inbox_rawdata")));
            message.setDeepLinkUrl(obj.optString("inbox_deepLinkUrl"));
            message.setUrl(obj.optString("inbox_url"));
            message.setLayout(obj.optString("inbox_layout"));
            // When inbox_params is absent optJSONObject gives null; toMap then fails on keys() and
            // returns an empty map rather than null.
            message.setParams(JsonUtils.toMap(obj.optJSONObject("inbox_params")));
            return message;
        } catch (Exception exc) {
            return null;
        }
    }


    private static Map<String, String> toMap(JSONObject jsonobj)  {
        Map<String, String> map = new HashMap<String, String>();
        try {
            Iterator<String> keys = jsonobj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonobj.getString(key));
            }
        } catch (Exception exc) {
            // Entries read before a failure stay in the returned map, which is never null.
            exc.printStackTrace();
        }
        return map;
    }
}
