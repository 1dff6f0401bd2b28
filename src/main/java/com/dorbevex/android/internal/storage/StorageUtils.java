package com.dorbevex.android.internal.storage;

import android.database.Cursor;

import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.trigger.BooleanLogic;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTrigger;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEvent;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEventConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerUnlessEvent;
import com.dorbevex.android.internal.object.campaigns.trigger.Operator;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds storage objects from the row the cursor already points at. No method here moves the
 * cursor, so the caller positions it before each call.
 */
class StorageUtils {

    private static final Ln logger = new Ln(StorageUtils.class);

    /**
     * Create a campaign from a database content
     *
     * @param cursor          cursor (at the right row)
     * @param messageListener message handler
     * @return a campaign object, or null if an error occurred
     */
    Campaign getCampaign(Cursor cursor, MessageHandler messageListener) {
        // Column names must match the table schema exactly, because getColumnIndex returns -1 for
        // a name it does not know.
        String id = cursor.getString(cursor.getColumnIndex("identifier"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String jsonText = cursor.getString(cursor.getColumnIndex("content"));

        try {
            // Malformed content ends in the JSONException handler below, so the caller gets null
            // rather than an exception.
            JSONObject eventJson = new JSONObject(jsonText);
            Campaign campaign = Campaign.createCampaign(id, type, eventJson, messageListener);
            // If the campaign is null something is wrong with the data
            if (campaign == null) {
                return null;
            }
            // Row columns are copied after the JSON has built the campaign, so the stored row
            // values are the last ones written to these fields.
            campaign.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
            // Flags are stored as integers. Any positive value reads as true, and zero or a
            // negative value reads as false.
            campaign.setHasTrigger(cursor.getInt(cursor.getColumnIndex("has_trigger")) > 0);
            campaign.setName(cursor.getString(cursor.getColumnIndex("name")));
            // start_date and end_date are epoch milliseconds, the unit Date(long) expects.
            campaign.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex("start_date"))));
            campaign.setEndDate(new Date(cursor.getLong(cursor.getColumnIndex("end_date"))));
            campaign.setViewed(cursor.getInt(cursor.getColumnIndex("viewed")) > 0);
            campaign.setTriggered(cursor.getInt(cursor.getColumnIndex("triggered")) > 0);
            campaign.setCanceled(cursor.getInt(cursor.getColumnIndex("canceled")) > 0);
            campaign.setDelay(cursor.getInt(cursor.getColumnIndex("in_app_delay")));

            return campaign;
        } catch (JSONException e) {
            logger.e("Unable to getCampaign");
            return null;
        }
    }

    /**
     * Create a configuration from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a campaignTriggerConf object
     */
    CampaignTriggerConf getTriggerConf(Cursor cursor) {
        CampaignTriggerConf conf = new CampaignTriggerConf();
        // Unlike getCampaign, the builders from here down catch nothing, so any exception from the
        // cursor reaches the caller.
        conf.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        conf.setBooleanLogic(BooleanLogic.fromString(cursor.getString(cursor.getColumnIndex("boolean_logic"))));
        conf.setEveryTime(cursor.getInt(cursor.getColumnIndex("every_time")) > 0);
        return conf;
    }

    /**
     * Create a trigger from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a CampaignTrigger object
     */
    CampaignTrigger getTrigger(Cursor cursor) {
        CampaignTrigger trigger = new CampaignTrigger();
        trigger.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        trigger.setBooleanLogic(BooleanLogic.fromString(cursor.getString(cursor.getColumnIndex("boolean_logic"))));
        return trigger;
    }

    /**
     * Create a CampaignGeofencingArea from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a CampaignGeofencingArea object
     */
    CampaignGeofencingArea getGeofencingArea(Cursor cursor) {
        CampaignGeofencingArea area = new CampaignGeofencingArea();
        area.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        area.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
        // Coordinates are read with getFloat, so any precision beyond a float is lost even if the
        // column holds more.
        area.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
        area.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
        area.setRadius(cursor.getInt(cursor.getColumnIndex("radius")));
        return area;
    }

    /**
     * Create a UnlessEvent from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a UnlessEvent object
     */
    CampaignTriggerUnlessEvent getUnlessEvent(Cursor cursor) {
        CampaignTriggerUnlessEvent unlessEvent = new CampaignTriggerUnlessEvent();
        unlessEvent.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        unlessEvent.setBooleanLogic(BooleanLogic.fromString(cursor.getString(cursor.getColumnIndex("boolean_logic"))));
        return unlessEvent;
    }

    /**
     * Create a CampaignTriggerEventConf from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a CampaignTriggerEventConf object
     */
    CampaignTriggerEventConf getEventConf(Cursor cursor) {
        CampaignTriggerEventConf eventConf = new CampaignTriggerEventConf();
        eventConf.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        eventConf.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
        eventConf.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
        eventConf.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        eventConf.setOperator(Operator.fromString(cursor.getString(cursor.getColumnIndex("operator"))));
        return eventConf;
    }

    /**
     * Create a CampaignTriggerEvent from a Database content
     *
     * @param cursor cursor (at the right row)
     * @return a CampaignTriggerEvent object
     */
    CampaignTriggerEvent getEvent(Cursor cursor) {
        CampaignTriggerEvent event = new CampaignTriggerEvent();
        event.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        event.setName(cursor.getString(cursor.getColumnIndex("name")));
        event.setUnlessEvent(cursor.getInt(cursor.getColumnIndex("is_unless_event")) > 0);
        // The type column stores the ordinal of Log$Type. Reordering that enum changes how rows
        // already stored are read back.
        event.setType(Log$Type.fromOrdinal(cursor.getInt(cursor.getColumnIndex("type"))));
        event.setDetail(cursor.getString(cursor.getColumnIndex("detail_string")));
        event.setHash(cursor.getString(cursor.getColumnIndex("detail_hash")));
        event.setUnlessEventTriggered(cursor.getInt(cursor.getColumnIndex("unless_event_triggered")) > 0);
        return event;
    }

    /**
     * Create a followPush Message from a database cursor
     *
     * @param cursor database cursor
     * @return a followPush Message, or null if an error occurred
     */
    FollowMessage getFollowPushMessage(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("data"));
        String id = cursor.getString(cursor.getColumnIndex("id"));
        long addedDate = cursor.getLong(cursor.getColumnIndex("added_time"));
        // The meaning is inverted compared with the flags above: state 0 means read, and any other
        // value means unread.
        boolean read = cursor.getLong(cursor.getColumnIndex("state")) == 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            FollowMessage message = JsonUtils.create(jsonObject);
            // When JsonUtils.create yields null, null is returned as is and the row fields are not
            // applied.
            if (message != null) {
                message.setReceivedDate(new Date(addedDate));
                message.setId(id);
                message.setIsRead(read);
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
