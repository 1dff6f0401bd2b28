/*
 * A JavaScript bridge over NorleNor$Push messages, with the same shape as the in-app bridge. Ids
 * pass straight through to delete and the read-state calls, and lookups return JSON text or null.
 */
package com.dorbevex.android.webview;

import android.webkit.JavascriptInterface;

import com.norlenor.NorleNor$Message;
import com.norlenor.NorleNor$Push;
import com.dorbevex.android.internal.network.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushWebViewLogger {

    @JavascriptInterface
    public void delete(String... campaignIds) {
        NorleNor$Push.delete(campaignIds);
    }

    @JavascriptInterface
    public void markAsRead(String... campaignIds) {
        NorleNor$Push.markAsRead(campaignIds);
    }

    @JavascriptInterface
    public void markAsUnread(String... campaignIds) {
        NorleNor$Push.markAsUnread(campaignIds);
    }

    /**
     * Returns null when no push message matches the id or when serialization yields null;
     * otherwise it returns the JSON object as a string.
     */
    @JavascriptInterface
    public String get(String campaignId) {
        NorleNor$Message message = NorleNor$Push.get(campaignId);
        if (message != null) {
            JSONObject jsonObject = JsonUtils.toJson(NorleNor$Push.get(campaignId));
            return jsonObject != null ? jsonObject.toString() : null;
        }
        return null;
    }

    @JavascriptInterface
    public String getAll() {
        // Returns the whole list as a JSON array string, or null if JsonUtils produced no array.
        JSONArray jsonArray = JsonUtils.toArrays(NorleNor$Push.getAll());
        return jsonArray == null ? null : jsonArray.toString();
    }
}
