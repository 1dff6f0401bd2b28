/*
 * Parses a campaign's trigger configuration from JSON: an every_time flag, a combining logic, a
 * list of triggers, geofencing areas and an optional unless-events block. Only every_time is
 * required; the other parts are read only when JsonUtils reports them present, and otherwise their
 * fields stay null. The helpers fall back safely on those nulls. getAllGeofences never returns
 * null, and getLocationInAreaEvent searches the triggers in order. isEveryTime reports the stored
 * flag only when the triggers are not a lone app-launch-count condition.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import com.dorbevex.android.internal.network.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTriggerConf {

    private static final String KEY_EVERY_TIME = "every_time";
    private static final String KEY_BOOLEAN_LOGIC = "boolean_logic";
    private static final String KEY_TRIGGERS = "triggers";
    private static final String KEY_GEOFENCING_AREAS = "geofencing_areas";
    private static final String KEY_UNLESS_EVENTS = "unless_events";

    private long databaseId;
    private boolean isEveryTime;
    private BooleanLogic booleanLogic;
    private List<CampaignTrigger> campaignTriggers;
    private List<CampaignGeofencingArea> geofencingAreas;
    private CampaignTriggerUnlessEvent unlessEvent;

    public static CampaignTriggerConf parse(JSONObject campaignTriggerConfJSON) throws JSONException {
        CampaignTriggerConf campaignTriggerConf = new CampaignTriggerConf();
        // getBoolean throws JSONException when every_time is missing or not a boolean, so that
        // failure aborts the whole parse.
        campaignTriggerConf.setEveryTime(campaignTriggerConfJSON.getBoolean(KEY_EVERY_TIME));

        // As in CampaignTrigger, a missing boolean_logic reaches BooleanLogic.fromString as an
        // empty string.
        campaignTriggerConf.setBooleanLogic(BooleanLogic.fromString(campaignTriggerConfJSON.optString(KEY_BOOLEAN_LOGIC)));

        if (JsonUtils.isValuePresentForKey(campaignTriggerConfJSON, KEY_TRIGGERS)) {
            JSONArray campaignTriggersArray = campaignTriggerConfJSON.getJSONArray(KEY_TRIGGERS);
            campaignTriggerConf.setCampaignTriggers(CampaignTrigger.parseList(campaignTriggersArray));
        }

        if (JsonUtils.isValuePresentForKey(campaignTriggerConfJSON, KEY_GEOFENCING_AREAS)) {
            JSONArray geofencingAreasArray = campaignTriggerConfJSON.getJSONArray(KEY_GEOFENCING_AREAS);
            campaignTriggerConf.setGeofencingAreas(CampaignGeofencingArea.parseList(geofencingAreasArray));
        }

        if (JsonUtils.isValuePresentForKey(campaignTriggerConfJSON, KEY_UNLESS_EVENTS)) {
            JSONObject unlessEventJSON = campaignTriggerConfJSON.getJSONObject(KEY_UNLESS_EVENTS);
            campaignTriggerConf.setUnlessEvent(CampaignTriggerUnlessEvent.parse(unlessEventJSON));
        }
        return campaignTriggerConf;
    }

    public List<CampaignGeofencingArea> getAllGeofences() {
        // Returns a new empty list when no areas were parsed. Otherwise it returns the stored list
        // itself, so changes a caller makes to it also change this configuration.
        return (geofencingAreas == null) ? new ArrayList<CampaignGeofencingArea>() : geofencingAreas;
    }

    public CampaignTriggerEvent getLocationInAreaEvent() {

        CampaignTriggerEvent locationEvent = null;
        if (campaignTriggers == null)
            return locationEvent;
        // Takes the first non-null location-in-area event across the triggers in list order. A
        // null trigger list yields null.
        for (CampaignTrigger campaignTrigger : campaignTriggers) {
            if (locationEvent == null)
                locationEvent = campaignTrigger.getLocationInAreaEvent();
        }
        return locationEvent;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public boolean isEveryTime() {
        // The effective flag, which can differ from the stored one. For example, every_time true
        // with triggers [{events_conf:[{identifier:"app_launch_count"}]}] returns false, because
        // hasOnlyAppLaunchCount is true.
        return isEveryTime && !hasOnlyAppLaunchCount();
    }

    private boolean hasOnlyAppLaunchCount() {
        // Requires exactly one trigger, and that trigger must in turn hold exactly one conf with
        // the app_launch_count identifier.
        return campaignTriggers != null && campaignTriggers.size() == 1 && campaignTriggers.get(0).hasOnlyAppLaunchCount();
    }

    /**
     * Stores the raw parsed value; isEveryTime may still report false.
     */
    public void setEveryTime(boolean everyTime) {
        isEveryTime = everyTime;
    }

    public BooleanLogic getBooleanLogic() {
        return booleanLogic;
    }

    public void setBooleanLogic(BooleanLogic booleanLogic) {
        this.booleanLogic = booleanLogic;
    }

    public List<CampaignTrigger> getCampaignTriggers() {
        return campaignTriggers;
    }

    public void setCampaignTriggers(List<CampaignTrigger> campaignTriggers) {
        this.campaignTriggers = campaignTriggers;
    }

    public List<CampaignGeofencingArea> getGeofencingAreas() {
        return geofencingAreas;
    }

    public void setGeofencingAreas(List<CampaignGeofencingArea> geofencingAreas) {
        this.geofencingAreas = geofencingAreas;
    }

    public CampaignTriggerUnlessEvent getUnlessEvent() {
        return unlessEvent;
    }

    public void setUnlessEvent(CampaignTriggerUnlessEvent unlessEvent) {
        this.unlessEvent = unlessEvent;
    }
}
