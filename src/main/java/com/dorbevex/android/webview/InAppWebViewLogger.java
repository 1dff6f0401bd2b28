/*
 * A JavaScript bridge over NorleNor$InApp messages. The delete and mark-read/unread calls forward
 * any number of campaign ids. The get and getAll calls return messages serialized as JSON text for
 * the page, or null.
 */
package com.dorbevex.android.webview;

import android.webkit.JavascriptInterface;

import com.norlenor.NorleNor$InApp;
import com.norlenor.NorleNor$Message;
import com.dorbevex.android.internal.network.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppWebViewLogger {

    @JavascriptInterface
    public void delete(String... campaignIds) {
        NorleNor$InApp.delete(campaignIds);
    }

    @JavascriptInterface
    public void markAsRead(String... campaignIds) {
        NorleNor$InApp.markAsRead(campaignIds);
    }

    @JavascriptInterface
    public void markAsUnread(String... campaignIds) {
        NorleNor$InApp.markAsUnread(campaignIds);
    }

    /**
     * Returns null when no message matches the id or when serialization yields null; otherwise it
     * returns the JSON object as a string.
     */
    @JavascriptInterface
    public String get(String campaignId) {
        NorleNor$Message message = NorleNor$InApp.get(campaignId);
        if (message != null) {
            JSONObject jsonObject = JsonUtils.toJson(message);
            return jsonObject != null ? jsonObject.toString() : null;
        }
        return null;
    }

    @JavascriptInterface
    public String getAll() {
        // Returns the whole list as a JSON array string, or null if JsonUtils produced no array.
        JSONArray jsonArray = JsonUtils.toArrays(NorleNor$InApp.getAll());
        return jsonArray == null ? null : jsonArray.toString();
    }
}
