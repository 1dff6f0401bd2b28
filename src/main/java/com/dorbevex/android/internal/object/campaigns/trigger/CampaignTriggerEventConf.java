/*
 * Holds one condition inside a trigger: an identifier, a threshold, an operator, an optional event
 * and a running count. isTriggerReached evaluates the condition in one of three modes, chosen in
 * order. An app_launch_count identifier means the threshold must equal the launch count. A
 * location_event identifier whose event is IsInArea means the event's detail must be among the
 * triggered areas. Anything else compares the count with the threshold using the operator.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTriggerEventConf {

    private static final String KEY_OPERATOR = "operator";
    private static final String KEY_EVENT = "event";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_THRESHOLD = "threshold";
    private static final String IDENTIFIER_LOCATION_EVENT = "location_event";
    private static final String IDENTIFIER_APP_LAUNCH_COUNT = "app_launch_count";

    private long databaseId;
    private String identifier;
    private int threshold;
    private Operator operator;
    private CampaignTriggerEvent event;
    /**
     * parse never sets count, so it starts at 0 until setCount supplies a value.
     */
    private int count;

    public static List<CampaignTriggerEventConf> parseList(JSONArray eventConfsArray) throws JSONException {
        List<CampaignTriggerEventConf> campaignTriggerEvents = new ArrayList<>();
        for (int i = 0; i < eventConfsArray.length(); i++) {
            JSONObject eventConfJSON = eventConfsArray.getJSONObject(i);
            campaignTriggerEvents.add(CampaignTriggerEventConf.parse(eventConfJSON));
        }
        return campaignTriggerEvents;
    }

    public static CampaignTriggerEventConf parse(JSONObject eventConfJSON) throws JSONException {
        CampaignTriggerEventConf eventConf = new CampaignTriggerEventConf();
        eventConf.setIdentifier(eventConfJSON.optString(KEY_IDENTIFIER));
        // threshold defaults to 1 when absent. With the default equality operator and a count of
        // 0, the condition stays unreached until the count becomes 1.
        eventConf.setThreshold(eventConfJSON.optInt(KEY_THRESHOLD, 1));
        eventConf.setOperator(Operator.fromString(eventConfJSON.optString(KEY_OPERATOR)));

        // An absent or non-object event leaves event null. The location-event checks then fail,
        // and evaluation falls through to the operator comparison.
        JSONObject eventJSON = eventConfJSON.optJSONObject(KEY_EVENT);
        if (eventJSON != null)
            eventConf.setEvent(CampaignTriggerEvent.parse(eventJSON));

        return eventConf;
    }

    public boolean isTriggerReached(List<String> triggeredGeofencingAreas, int appLaunchCount) {

        // The launch-count mode is checked first and uses exact equality. For example, threshold 3
        // matches only when appLaunchCount is 3, not 4.
        if (isAppLaunchCount())
            return threshold == appLaunchCount;

        // In location mode the count and operator are ignored entirely.
        if (IDENTIFIER_LOCATION_EVENT.equals(identifier) && event != null && event.isLocationInAreaEvent())
            return triggeredGeofencingAreas.contains(event.getDetail());

        // GREATER_THAN and LESSER_THAN are inclusive. With threshold 2 and count 2, GREATER_THAN
        // and LESSER_THAN give true, while the two STRICT variants give false. Every other
        // constant falls to equality.
        switch (operator) {
            case GREATER_THAN:
                return count >= threshold;
            case STRICT_GREATER_THAN:
                return count > threshold;
            case LESSER_THAN:
                return count <= threshold;
            case STRICT_LESSER_THAN:
                return count < threshold;
            default:
                return count == threshold;
        }
    }

    public boolean isAppLaunchCount() {
        return IDENTIFIER_APP_LAUNCH_COUNT.equals(identifier);
    }

    public CampaignTriggerEvent getLocationInAreaEvent() {
        // Uses the same three-part test as the location branch of isTriggerReached, and returns
        // null whenever any part fails.
        return (IDENTIFIER_LOCATION_EVENT.equals(identifier) && event != null && event.isLocationInAreaEvent()) ? event : null;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public CampaignTriggerEvent getEvent() {
        return event;
    }

    public void setEvent(CampaignTriggerEvent event) {
        this.event = event;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
