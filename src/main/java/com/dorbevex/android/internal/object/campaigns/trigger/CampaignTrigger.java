/*
 * Turns one trigger's JSON into a combining logic plus a list of event conditions, then decides
 * whether the trigger fires by folding each condition's result through that logic. The conditions
 * list stays null when the JSON has none, and every method here treats null as "no conditions".
 * The class also answers two questions for its enclosing configuration: whether it holds exactly
 * one app-launch-count condition, and which location-in-area event, if any, it contains.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import com.dorbevex.android.internal.network.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTrigger {

    private static final String KEY_BOOLEAN_LOGIC = "boolean_logic";
    private static final String KEY_EVENTS_CONF = "events_conf";

    private long databaseId;
    private BooleanLogic booleanLogic;
    private List<CampaignTriggerEventConf> eventConfs;

    /**
     * Elements are parsed in array order. getJSONObject throws JSONException when an element is
     * not an object, so a single bad entry fails the whole list.
     */
    public static List<CampaignTrigger> parseList(JSONArray campaignTriggersArray) throws JSONException {
        List<CampaignTrigger> campaignTriggers = new ArrayList<>();
        for (int i = 0; i < campaignTriggersArray.length(); i++) {
            JSONObject campaignTriggerJSON = campaignTriggersArray.getJSONObject(i);
            campaignTriggers.add(CampaignTrigger.parse(campaignTriggerJSON));
        }
        return campaignTriggers;
    }

    public static CampaignTrigger parse(JSONObject campaignTriggerJSON) throws JSONException {
        CampaignTrigger campaignTrigger = new CampaignTrigger();
        // boolean_logic is optional: optString gives an empty string when the key is absent, and
        // that string is passed to BooleanLogic.fromString unchanged.
        campaignTrigger.setBooleanLogic(BooleanLogic.fromString(campaignTriggerJSON.optString(KEY_BOOLEAN_LOGIC)));

        // events_conf is read only when JsonUtils reports it present; otherwise eventConfs stays
        // null.
        if (JsonUtils.isValuePresentForKey(campaignTriggerJSON, KEY_EVENTS_CONF)) {
            JSONArray eventsConf = campaignTriggerJSON.getJSONArray(KEY_EVENTS_CONF);
            campaignTrigger.setEventConfs(CampaignTriggerEventConf.parseList(eventsConf));
        }
        return campaignTrigger;
    }

    public boolean isTriggered(List<String> geofencingAreas, int appLaunchCount) {

        // The fold starts from the neutral value of the chosen logic, using OR when booleanLogic
        // is null. With a null conf list, that neutral value is returned as is.
        boolean isTriggered = (booleanLogic != null) ? booleanLogic.getNeutral() : BooleanLogic.OR.getNeutral();

        if (eventConfs == null)
            return isTriggered;

        for (CampaignTriggerEventConf eventConf : eventConfs) {
            // isTriggerReached is an argument to process, so it is evaluated for every conf even
            // after the outcome is already settled.
            isTriggered = (booleanLogic != null)
                    ? booleanLogic.process(isTriggered, eventConf.isTriggerReached(geofencingAreas, appLaunchCount))
                    : BooleanLogic.OR.process(isTriggered, eventConf.isTriggerReached(geofencingAreas, appLaunchCount));
        }

        return isTriggered;
    }

    public boolean hasOnlyAppLaunchCount() {
        // True only for exactly one conf whose identifier is app_launch_count. A second conf of
        // any kind, or a null list, gives false.
        return eventConfs != null && eventConfs.size() == 1 && eventConfs.get(0).isAppLaunchCount();
    }

    public CampaignTriggerEvent getLocationInAreaEvent() {
        CampaignTriggerEvent locationEvent = null;
        if (eventConfs == null)
            return locationEvent;
        // The loop keeps the first non-null event in list order. Later confs are still visited,
        // but they are not asked once a match exists.
        for (CampaignTriggerEventConf eventConf : eventConfs) {
            if (locationEvent == null)
                locationEvent = eventConf.getLocationInAreaEvent();
        }
        return locationEvent;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public BooleanLogic getBooleanLogic() {
        return booleanLogic;
    }

    public void setBooleanLogic(BooleanLogic booleanLogic) {
        this.booleanLogic = booleanLogic;
    }

    public List<CampaignTriggerEventConf> getEventConfs() {
        return eventConfs;
    }

    public void setEventConfs(List<CampaignTriggerEventConf> eventConfs) {
        this.eventConfs = eventConfs;
    }
}
