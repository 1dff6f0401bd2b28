/*
 * Parses a campaign's unless block: the boolean logic that combines its events, and the list of
 * events parsed by CampaignTriggerEvent.parseList. Database stores the block as one unless_event
 * row, sets databaseId to that row's id and writes each event with that id as its parent.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import com.dorbevex.android.internal.network.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events that cancel a triggered campaign, combined by one boolean logic.
 */
public class CampaignTriggerUnlessEvent {

    private static final String KEY_BOOLEAN_LOGIC = "boolean_logic";
    private static final String KEY_EVENTS = "events";

    /**
     * Set by Database to the unless_event row id, which becomes the parent id of this block's rows
     * in the events table.
     */
    private long databaseId;
    /**
     * Null when the JSON value is missing or names neither AND nor OR.
     */
    private BooleanLogic booleanLogic;
    /**
     * Starts empty, so when the JSON has no events key, Database.insertTriggerConf can still loop
     * over getEvents without a null check.
     */
    private List<CampaignTriggerEvent> events = new ArrayList<>();

    /**
     * A missing events key leaves the list empty. An events value that is not an array makes
     * getJSONArray throw JSONException.
     */
    public static CampaignTriggerUnlessEvent parse(JSONObject unlessEventJSON) throws JSONException {
        CampaignTriggerUnlessEvent unlessEvent = new CampaignTriggerUnlessEvent();
        unlessEvent.setBooleanLogic(BooleanLogic.fromString(unlessEventJSON.optString(KEY_BOOLEAN_LOGIC)));
        if (JsonUtils.isValuePresentForKey(unlessEventJSON, KEY_EVENTS)) {
            unlessEvent.setEvents(CampaignTriggerEvent.parseList(unlessEventJSON.getJSONArray(KEY_EVENTS), true));
        }
        return unlessEvent;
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

    public List<CampaignTriggerEvent> getEvents() {
        return events;
    }

    public void setEvents(List<CampaignTriggerEvent> events) {
        this.events = events;
    }
}
