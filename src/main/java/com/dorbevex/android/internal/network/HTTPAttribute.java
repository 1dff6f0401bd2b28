/*
 * Builds the attribute upload body: the device identifiers, the sor value and one JSON object per
 * FAAttribute, in the order of the list. The body is made in a static method because it is needed
 * in the super constructor call, before the instance exists.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.attribute.FAAttribute;
import com.dorbevex.android.internal.utils.DateUtils;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST of the stored attribute operations, in the order they were made.
 */
class HTTPAttribute extends HTTPMessage {

    HTTPAttribute(@NonNull NorleNor$ApiMode apiMode, @NonNull List<FAAttribute> attributes, @NonNull URL url, String sor) {
        super(apiMode, HTTPMethod.POST, url, new HTTPBody(createContent(attributes, sor)));
    }

    private static JSONObject createContent(List<FAAttribute> attributes, String sor) {
        JSONObject content = new JSONObject();
        try {
            content.put("FAID", Configuration.getDorbeVexId());
            content.put("deviceId", Configuration.getDeviceId());
            content.put("sor", sor);
            JSONArray array = new JSONArray();
            for (FAAttribute attribute : attributes) {
                JSONObject json = new JSONObject();
                json.put("customer_id", attribute.getCustomerId());
                json.put("customer_id_type", attribute.getCustomerIdType());
                json.put("key", attribute.getAttributeKey());
                // org.json drops a key that is put with Java null, so JSONObject.NULL keeps
                // "value" present as an explicit null.
                json.put("value", attribute.getAttributeFormattedValue() == null ? JSONObject.NULL : attribute.getAttributeFormattedValue());
                // The enum constant name, e.g. "DOUBLE".
                json.put("type", attribute.getAttributeType().name());
                json.put("action", attribute.getActionType());
                json.put("added_time", DateUtils.convertDateTimeToString(attribute.getAddedTime()));
                array.put(json);
            }
            content.put("attributes", array);
        } catch (JSONException ignored) {
        }
        // A JSONException stops the filling; the body keeps what was put before it.
        return content;
    }
}
