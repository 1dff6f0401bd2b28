/*
 * Describes one event condition parsed from JSON and decides whether a given log satisfies it.
 * isTriggeredByLog checks three cases in order: entering an area, exiting an area, and a generic
 * match on name, type and detail. The generic match can be vetoed by the linked campaign's
 * location-in-area event. That veto only works after setCampaign has linked a campaign, and
 * parseList marks each event with whether it belongs to an unless block.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import android.location.Location;
import android.text.TextUtils;

import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTriggerEvent {

    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";
    private static final String KEY_DETAIL_STRING = "detail_string";
    private static final String KEY_DETAIL_HASH = "detail_hash";
    public static final String EVENT_NAME_ENTER_AREA = "EnterArea";
    public static final String EVENT_NAME_EXIT_AREA = "ExitArea";
    private static final String EVENT_NAME_IS_IN_AREA = "IsInArea";

    private long databaseId;
    private Log$Type type;
    private String name;
    private String detail;
    private String hash;
    private boolean isUnlessEvent;
    private boolean isUnlessEventTriggered;
    private Campaign campaign;

    /**
     * Each event in the array receives the same isUnlessEvent flag. The triggered flag is left
     * false.
     */
    public static List<CampaignTriggerEvent> parseList(JSONArray eventsArray, boolean isUnlessEvent) throws JSONException {
        List<CampaignTriggerEvent> campaignTriggerEvents = new ArrayList<>();
        for (int i = 0; i < eventsArray.length(); i++) {
            JSONObject eventConfJSON = eventsArray.getJSONObject(i);

            CampaignTriggerEvent event = CampaignTriggerEvent.parse(eventConfJSON);
            event.setUnlessEvent(isUnlessEvent);
            campaignTriggerEvents.add(event);
        }
        return campaignTriggerEvents;
    }

    public static CampaignTriggerEvent parse(JSONObject eventJSON) throws JSONException {
        CampaignTriggerEvent event = new CampaignTriggerEvent();
        // type and name are required, and getInt and getString throw JSONException when they are
        // absent. Log$Type is looked up by ordinal, so the stored number depends on the order of
        // Type's constants.
        event.setType(Log$Type.fromOrdinal(eventJSON.getInt(KEY_TYPE)));
        event.setName(eventJSON.getString(KEY_NAME));
        // detail and hash are optional, and optString stores an empty string when either is
        // absent. For detail, that empty string lets the generic branch of isTriggeredByLog accept
        // any log detail.
        event.setDetail(eventJSON.optString(KEY_DETAIL_STRING));
        event.setHash(eventJSON.optString(KEY_DETAIL_HASH));
        return event;
    }

    /**
     * Name comparisons here ignore case. name is non-null after parse, because getString requires
     * it.
     */
    public boolean isTriggeredByLog(Log log, Location location) {
        // The enter-area branch ignores this event's own type. It needs the log to be AUTOMATIC
        // with the matching fixed name, and the result rests solely on the details matching.
        if (name.equalsIgnoreCase(EVENT_NAME_ENTER_AREA) &&
                "FALogNameUserEnteredArea".equalsIgnoreCase(log.getName()) &&
                Log$Type.AUTOMATIC == log.getLogType()) {
            // The log details are compared as their toString form, ignoring case.
            return log.getDetails().toString().equalsIgnoreCase(detail);

        } else if (name.equalsIgnoreCase(EVENT_NAME_EXIT_AREA) &&
                "FALogNameUserExitedArea".equalsIgnoreCase(log.getName()) &&
                Log$Type.AUTOMATIC == log.getLogType()) {
            return log.getDetails().toString().equalsIgnoreCase(detail);

        } else if (name.equalsIgnoreCase(log.getName()) &&
                type == log.getLogType() &&
                (TextUtils.isEmpty(detail) || log.getDetails().toString().equalsIgnoreCase(detail))) {

            // A generic match still fails when the campaign's location-in-area condition is not
            // met for this location and log name.
            return !isDisabledByLocationInAreaEvent(location, log.getName());
        }
        return false;
    }

    public boolean isLocationInAreaEvent() {
        // Unlike the comparisons in isTriggeredByLog, this check is exact and case-sensitive.
        return EVENT_NAME_IS_IN_AREA.equals(name);
    }

    /**
     * Without a linked campaign, or when the campaign has no location-in-area event, this returns
     * false and nothing is vetoed. For example, if the in-area event's detail is "A" and the
     * matching areas are ["B"], this returns true and the log does not trigger.
     */
    private boolean isDisabledByLocationInAreaEvent(Location location, String logName) {
        if (campaign != null) {
            CampaignTriggerEvent locationInAreaEvent = campaign.getLocationInAreaEvent();
            if (locationInAreaEvent != null) {
                List<String> geofencingAreaIds = campaign.getMatchingGeofencingAreas(location, logName);
                return !geofencingAreaIds.contains(locationInAreaEvent.getDetail());
            }
        }
        return false;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public Log$Type getType() {
        return type;
    }

    public void setType(Log$Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isUnlessEvent() {
        return isUnlessEvent;
    }

    public void setUnlessEvent(boolean unlessEvent) {
        isUnlessEvent = unlessEvent;
    }

    public boolean isUnlessEventTriggered() {
        return isUnlessEventTriggered;
    }

    public void setUnlessEventTriggered(boolean unlessEventTriggered) {
        isUnlessEventTriggered = unlessEventTriggered;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }
}
