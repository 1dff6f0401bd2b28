/*
 * Keeps the SDK's state in SQLite through DataBaseHelper's writable database. Each public method
 * runs one or a few statements. Reads go through query and turn cursor rows into objects with
 * Session.create, Log.create or StorageUtils, and every cursor is closed in a finally block. A
 * campaign's trigger tree is written in insertCampaign's transaction. loadTriggerConf reads it
 * back one table at a time: triggers_confs, then triggers, event_conf and events, then
 * geofencing_areas, then unless_event and its events. Deleting a campaign clears every tree table
 * by campaign_identifier. Inbox messages are stored as JSON text, and insertPolicy keeps the data
 * wallet to a single row.
 */
package com.dorbevex.android.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlenor.NorleNor$Message;
import com.norlenor.datawallet.Policy;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.GDPR;
import com.dorbevex.android.internal.attribute.Action;
import com.dorbevex.android.internal.attribute.FAAttribute;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.inbox.InboxManager;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTrigger;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEvent;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEventConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerUnlessEvent;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's storage over the "faagent" database: sessions and logs, campaigns with their trigger
 * trees, user attributes, the inbox, the data wallet policy and GDPR requests. In the trigger tree
 * a campaign_identifier column holds the campaign's identifier, and every other *_identifier
 * column the _id of the parent row.
 */
public class Database {

    private static final Ln logger = new Ln(Database.class);

    private final DataBaseHelper helper;
    private final MessageHandler messageHandler;
    /**
     * Converts the rows of campaigns, the trigger tables and fa_push_message into objects.
     */
    private final StorageUtils storageUtils = new StorageUtils();

    public Database(@NonNull Context context, MessageHandler messageHandler) {
        this.helper = new DataBaseHelper(context);
        this.messageHandler = messageHandler;
    }

    public DataBaseHelper getHelper() {
        return helper;
    }

    /**
     * Each call asks the helper for the database. SQLiteOpenHelper keeps the open instance, so
     * repeated calls share one connection.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * A null column list selects all columns. There is no grouping. limit is SQL text such as "1",
     * or null for no limit.
     */
    private Cursor query(String table, String selection, String[] args, String orderBy, String limit) {
        return db().query(table, null, selection, args, null, null, orderBy, limit);
    }

    /**
     * Every selection argument must be a string. For example, args(5L, 1) gives {"5", "1"}. A null
     * value becomes the text "null", not SQL NULL.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Builds one placeholder per value. For example, inClause("id", 3) gives "id IN (?,?,?)", and
     * a count of 0 gives "id IN ()".
     */
    private static String inClause(String column, int count) {
        StringBuilder builder = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.append(')').toString();
    }

    // region Sessions

    public void insertSession(Session session) {
        // start_date is stored as epoch milliseconds and closed as 0 or 1. session_id may be null
        // until setSessionId stores it.
        ContentValues values = new ContentValues();
        values.put("session_local_id", session.getLocalId());
        values.put("session_id", session.getSessionId());
        values.put("start_date", session.getStartDate().getTime());
        values.put("closed", session.isClosed() ? 1 : 0);
        values.put("appVersion", session.getAppVersion());
        values.put("sessionTimeOut", session.getSessionTimeOut());
        values.put("buildNumber", session.getBuildNumber());
        values.put("osVersion", session.getOsVersion());
        values.put("languageCode", session.getLanguageCode());
        values.put("countryCode", session.getCountryCode());
        values.put("timeZoneOffset", session.getTimeZoneOffset());
        values.put("timeZoneName", session.getTimeZoneName());
        values.put("sdkVersion", session.getSdkVersion());
        values.put("mobileCountryCode", session.getMobileCountryCode());
        values.put("mobileNetworkCode", session.getMobileNetworkCode());
        db().insert("sessions", null, values);
    }

    private List<Session> getSessions(String selection, String[] args) {
        List<Session> sessions = new ArrayList<>();
        // _id breaks ties, so sessions with the same start time keep their insertion order.
        Cursor cursor = query("sessions", selection, args, "start_date, _id", null);
        try {
            while (cursor.moveToNext()) {
                sessions.add(Session.create(cursor));
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }

    /**
     * Oldest first.
     */
    @NonNull
    public List<Session> getSessions() {
        return getSessions(null, null);
    }

    @Nullable
    public Session getSession(long localId) {
        List<Session> sessions = getSessions("session_local_id = ?", args(localId));
        // When several rows share the local id, the earliest by start_date and then _id is
        // returned.
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    @NonNull
    public List<Session> getSessionsWithoutSessionId() {
        // Sessions that setSessionId has not yet given a server id.
        return getSessions("session_id IS NULL", null);
    }

    /**
     * @return the number of sessions marked closed
     */
    public int markSessionClosed(long localId) {
        ContentValues values = new ContentValues();
        values.put("closed", 1);
        // The row count returned by SQLite, which is 0 when no session has that local id.
        return db().update("sessions", values, "session_local_id = ?", args(localId));
    }

    /**
     * Stores the session id the server gave, with the time it was given.
     */
    public void setSessionId(Session session) {
        ContentValues values = new ContentValues();
        values.put("session_id", session.getSessionId());
        // id_date is the local time of storing, not a time sent by the server.
        values.put("id_date", TimeUtils.getCurrentTimeMillis());
        db().update("sessions", values, "session_local_id = ?", args(session.getLocalId()));
    }

    public void deleteSessionAndLogs(Session session) {
        SQLiteDatabase db = db();
        // Logs go first and then the session, both matched on the session's local id, and no
        // transaction wraps the two deletes.
        db.delete("logs", "session_local_id = ?", args(session.getLocalId()));
        db.delete("sessions", "session_local_id = ?", args(session.getLocalId()));
    }

    /**
     * Gives the country code to the sessions stored without one.
     */
    public void updateCountryCodeSessions(String countryCode) {
        ContentValues values = new ContentValues();
        values.put("countryCode", countryCode);
        // Only rows with a null countryCode change, so sessions that already have a code keep it.
        db().update("sessions", values, "countryCode IS NULL", null);
    }

    public void updateLogUserIdForSession(String userId, long sessionLocalId) {
        ContentValues values = new ContentValues();
        values.put("log_user_id", userId);
        // Changes every log of the session, whether or not it was sent.
        db().update("logs", values, "session_local_id = ?", args(sessionLocalId));
    }

    // endregion

    // region Logs

    private List<Log> getLogs(String selection, String[] args, String limit) {
        List<Log> logs = new ArrayList<>();
        // log_date with _id as a tie breaker gives oldest first in insertion order.
        Cursor cursor = query("logs", selection, args, "log_date, _id", limit);
        try {
            while (cursor.moveToNext()) {
                logs.add(Log.create(cursor));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * Oldest first.
     */
    @NonNull
    public List<Log> getLogsForSession(long sessionLocalId) {
        return getLogs("session_local_id = ?", args(sessionLocalId), null);
    }

    @NonNull
    public List<Log> getNotSentLogsForSession(long sessionLocalId, int limit) {
        // Returns at most limit unsent logs, oldest first. For example, a limit of 50 with 120
        // unsent logs gives the first 50 by log_date.
        return getLogs("session_local_id = ? AND log_sent = 0", args(sessionLocalId), String.valueOf(limit));
    }

    public void markLogSent(Log log) {
        ContentValues values = new ContentValues();
        values.put("log_sent", 1);
        // Matched by row _id, so the Log must carry the databaseId it was read with.
        db().update("logs", values, "_id = ?", args(log.getDatabaseId()));
    }

    // endregion

    // region Campaigns

    /**
     * Stores the campaign with its trigger tree, and archives in-app campaigns in the inbox.
     *
     * @return the campaign's row id, or -1 when a campaign with that identifier is already stored
     */
    public long insertCampaign(Campaign campaign, InboxManager inboxManager) {
        SQLiteDatabase db = db();
        // The campaign row and its whole trigger tree commit together. If an insert throws,
        // endTransaction without setTransactionSuccessful rolls everything back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("identifier", campaign.getIdentifier());
            values.put("has_trigger", campaign.hasTrigger() ? 1 : 0);
            values.put("name", campaign.getName());
            // A missing start becomes 0 and a missing end becomes Long.MAX_VALUE, so the check
            // start_date <= now <= end_date in getCurrentCampaigns passes when bounds are absent.
            values.put("start_date", campaign.getStartDate() != null ? campaign.getStartDate().getTime() : 0);
            values.put("end_date", campaign.getEndDate() != null ? campaign.getEndDate().getTime() : Long.MAX_VALUE);
            values.put("type", campaign.getCampaignType().getValue());
            values.put("content", campaign.getContent());
            values.put("viewed", 0);
            values.put("triggered", 0);
            values.put("canceled", 0);
            values.put("in_app_delay", campaign.getDelay());
            long id = db.insert("campaigns", null, values);
            // Returning here skips setTransactionSuccessful. The finally block still ends the
            // transaction, and no inbox message is saved.
            if (id == -1) {
                return -1;
            }
            // Set before the tree is written, so the caller's campaign carries its row id.
            campaign.setDatabaseId(id);
            insertTriggerConf(db, campaign.getIdentifier(), campaign.getTriggerConf());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the transaction has ended, so a campaign stays stored even if saving to the
        // inbox fails. Every type except LOCAL_NOTIFICATION is archived, with its in-app flag set.
        if (campaign.getCampaignType() != Campaign.CampaignType.LOCAL_NOTIFICATION) {
            FollowMessage message = campaign.createFollowMessage();
            message.setIsInApp(true);
            inboxManager.save(message);
        }
        return campaign.getDatabaseId();
    }

    /**
     * Writes the tree top down and sets each object's databaseId to its new row id. Parent ids
     * link the rows: confId goes into triggers.trigger_conf_identifier, triggerId into
     * event_conf.trigger_identifier, and eventConfId into events.event_conf_identifier. Geofencing
     * areas and the unless block hang straight off confId. Every row also gets
     * campaign_identifier, which is what deleteCampaign matches on. A null conf writes nothing.
     */
    private void insertTriggerConf(SQLiteDatabase db, String campaignId, CampaignTriggerConf conf) {
        if (conf == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("campaign_identifier", campaignId);
        values.put("every_time", conf.isEveryTime() ? 1 : 0);
        // Logic is stored by enum name, or null when absent. loadTriggerConf relies on
        // StorageUtils to turn the name back into an enum.
        values.put("boolean_logic", conf.getBooleanLogic() != null ? conf.getBooleanLogic().name() : null);
        long confId = db.insert("triggers_confs", null, values);
        conf.setDatabaseId(confId);

        if (conf.getCampaignTriggers() != null) {
            for (CampaignTrigger trigger : conf.getCampaignTriggers()) {
                values = new ContentValues();
                values.put("trigger_conf_identifier", confId);
                values.put("campaign_identifier", campaignId);
                values.put("boolean_logic", trigger.getBooleanLogic() != null ? trigger.getBooleanLogic().name() : null);
                long triggerId = db.insert("triggers", null, values);
                trigger.setDatabaseId(triggerId);
                if (trigger.getEventConfs() != null) {
                    for (CampaignTriggerEventConf eventConf : trigger.getEventConfs()) {
                        values = new ContentValues();
                        values.put("trigger_identifier", triggerId);
                        values.put("campaign_identifier", campaignId);
                        values.put("identifier", eventConf.getIdentifier());
                        values.put("threshold", eventConf.getThreshold());
                        values.put("count", eventConf.getCount());
                        // The operator is stored by enum name, so renaming an Operator constant
                        // changes how stored rows read back.
                        values.put("operator", eventConf.getOperator().name());
                        long eventConfId = db.insert("event_conf", null, values);
                        eventConf.setDatabaseId(eventConfId);
                        insertEvent(db, campaignId, eventConfId, eventConf.getEvent());
                    }
                }
            }
        }
        // Areas are attached to the configuration, not to the trigger or event that names them.
        for (CampaignGeofencingArea area : conf.getAllGeofences()) {
            values = new ContentValues();
            values.put("trigger_conf_identifier", confId);
            values.put("campaign_identifier", campaignId);
            values.put("area_id", area.getAreaId());
            values.put("latitude", area.getLatitude());
            values.put("longitude", area.getLongitude());
            values.put("radius", area.getRadius());
            area.setDatabaseId(db.insert("geofencing_areas", null, values));
        }
        CampaignTriggerUnlessEvent unlessEvent = conf.getUnlessEvent();
        if (unlessEvent != null) {
            values = new ContentValues();
            values.put("trigger_conf_identifier", confId);
            values.put("campaign_identifier", campaignId);
            values.put("boolean_logic", unlessEvent.getBooleanLogic() != null ? unlessEvent.getBooleanLogic().name() : null);
            // The unless block's events use this row id as their event_conf_identifier, in the
            // same column that event confs use.
            long unlessId = db.insert("unless_event", null, values);
            unlessEvent.setDatabaseId(unlessId);
            for (CampaignTriggerEvent event : unlessEvent.getEvents()) {
                insertEvent(db, campaignId, unlessId, event);
            }
        }
    }

    /**
     * type is stored as the enum ordinal, or -1 when null, so reordering that enum's constants
     * changes the meaning of rows already stored. A null event writes nothing.
     */
    private void insertEvent(SQLiteDatabase db, String campaignId, long parentId, CampaignTriggerEvent event) {
        if (event == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("event_conf_identifier", parentId);
        values.put("campaign_identifier", campaignId);
        values.put("name", event.getName());
        values.put("is_unless_event", event.isUnlessEvent() ? 1 : 0);
        values.put("type", event.getType() != null ? event.getType().ordinal() : -1);
        values.put("detail_string", event.getDetail());
        values.put("detail_hash", event.getHash());
        values.put("unless_event_triggered", event.isUnlessEventTriggered() ? 1 : 0);
        event.setDatabaseId(db.insert("events", null, values));
    }

    private List<Campaign> getCampaigns(String selection, String[] args) {
        List<Campaign> campaigns = new ArrayList<>();
        // Rows for which StorageUtils returns null are skipped. Each kept campaign then loads its
        // tree with several further queries.
        Cursor cursor = query("campaigns", selection, args, "start_date, _id", null);
        try {
            while (cursor.moveToNext()) {
                Campaign campaign = storageUtils.getCampaign(cursor, messageHandler);
                if (campaign != null) {
                    loadTriggerConf(campaign);
                    campaigns.add(campaign);
                }
            }
        } finally {
            cursor.close();
        }
        return campaigns;
    }

    /**
     * Rebuilds the tree in the same order insertTriggerConf wrote it, with children ordered by _id
     * so insertion order is kept. Only the first configuration row is used. When there is none,
     * the campaign's trigger conf is left untouched.
     */
    private void loadTriggerConf(Campaign campaign) {
        Cursor cursor = query("triggers_confs", "campaign_identifier = ?", args(campaign.getIdentifier()), null, null);
        CampaignTriggerConf conf = null;
        try {
            if (cursor.moveToFirst()) {
                conf = storageUtils.getTriggerConf(cursor);
            }
        } finally {
            cursor.close();
        }
        if (conf == null) {
            return;
        }
        String[] confId = args(conf.getDatabaseId());

        List<CampaignTrigger> triggers = new ArrayList<>();
        cursor = query("triggers", "trigger_conf_identifier = ?", confId, "_id", null);
        try {
            while (cursor.moveToNext()) {
                triggers.add(storageUtils.getTrigger(cursor));
            }
        } finally {
            cursor.close();
        }
        for (CampaignTrigger trigger : triggers) {
            List<CampaignTriggerEventConf> eventConfs = new ArrayList<>();
            cursor = query("event_conf", "trigger_identifier = ?", args(trigger.getDatabaseId()), "_id", null);
            try {
                while (cursor.moveToNext()) {
                    eventConfs.add(storageUtils.getEventConf(cursor));
                }
            } finally {
                cursor.close();
            }
            for (CampaignTriggerEventConf eventConf : eventConfs) {
                // Only the first event under each event conf is attached. The is_unless_event = 0
                // filter matters because unless_event and event_conf ids come from separate tables
                // and can be equal. For example, event conf 3 and unless block 3 both have events
                // whose parent id is 3.
                List<CampaignTriggerEvent> events = getEvents(campaign, eventConf.getDatabaseId(), false);
                if (!events.isEmpty()) {
                    eventConf.setEvent(events.get(0));
                }
            }
            trigger.setEventConfs(eventConfs);
        }
        conf.setCampaignTriggers(triggers);

        List<CampaignGeofencingArea> areas = new ArrayList<>();
        cursor = query("geofencing_areas", "trigger_conf_identifier = ?", confId, "_id", null);
        try {
            while (cursor.moveToNext()) {
                areas.add(storageUtils.getGeofencingArea(cursor));
            }
        } finally {
            cursor.close();
        }
        conf.setGeofencingAreas(areas);

        // Only one unless block per configuration is read.
        cursor = query("unless_event", "trigger_conf_identifier = ?", confId, null, null);
        CampaignTriggerUnlessEvent unlessEvent = null;
        try {
            if (cursor.moveToFirst()) {
                unlessEvent = storageUtils.getUnlessEvent(cursor);
            }
        } finally {
            cursor.close();
        }
        if (unlessEvent != null) {
            unlessEvent.setEvents(getEvents(campaign, unlessEvent.getDatabaseId(), true));
            conf.setUnlessEvent(unlessEvent);
        }
        campaign.setTriggerConf(conf);
    }

    /**
     * Each event gets a reference back to the campaign it belongs to. unless selects rows with
     * is_unless_event 1 or 0.
     */
    private List<CampaignTriggerEvent> getEvents(Campaign campaign, long parentId, boolean unless) {
        List<CampaignTriggerEvent> events = new ArrayList<>();
        Cursor cursor = query("events", "event_conf_identifier = ? AND is_unless_event = ?",
                args(parentId, unless ? 1 : 0), "_id", null);
        try {
            while (cursor.moveToNext()) {
                CampaignTriggerEvent event = storageUtils.getEvent(cursor);
                event.setCampaign(campaign);
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    @Nullable
    public Campaign getCampaign(String identifier) {
        List<Campaign> campaigns = getCampaigns("identifier = ?", args(identifier));
        return campaigns.isEmpty() ? null : campaigns.get(0);
    }

    @Nullable
    public Campaign getCampaign(long databaseId) {
        List<Campaign> campaigns = getCampaigns("_id = ?", args(databaseId));
        return campaigns.isEmpty() ? null : campaigns.get(0);
    }

    /**
     * By identifier.
     */
    @NonNull
    public Map<String, Campaign> getAllCampaigns() {
        // Keyed by identifier in a HashMap, so the start_date order of getCampaigns is lost.
        Map<String, Campaign> campaigns = new HashMap<>();
        for (Campaign campaign : getCampaigns(null, null)) {
            campaigns.put(campaign.getIdentifier(), campaign);
        }
        return campaigns;
    }

    /**
     * The campaigns running now, with or without triggers, that were not shown yet; campaigns
     * that trigger every time stay after they were shown.
     */
    @NonNull
    public List<Campaign> getCurrentCampaigns(boolean withTrigger) {
        // One timestamp serves both bounds, so a campaign cannot be judged against two different
        // times.
        long now = TimeUtils.getCurrentTimeMillis();
        List<Campaign> current = new ArrayList<>();
        for (Campaign campaign : getCampaigns("has_trigger = ? AND start_date <= ? AND end_date >= ?",
                args(withTrigger ? 1 : 0, now, now))) {
            // The viewed filter runs in Java after the SQL date filter. isEveryTime keeps
            // repeating campaigns after they are shown.
            if (!campaign.isViewed() || campaign.isEveryTime()) {
                current.add(campaign);
            }
        }
        return current;
    }

    @NonNull
    public List<InAppTemplateCampaign> loadInAppTemplateCampaigns() {
        List<InAppTemplateCampaign> campaigns = new ArrayList<>();
        for (Campaign campaign : getCampaigns("type = ?", args(Campaign.CampaignType.IN_APP_TEMPLATE.getValue()))) {
            // Every row of this type must load as an InAppTemplateCampaign, or the cast throws
            // ClassCastException.
            campaigns.add((InAppTemplateCampaign) campaign);
        }
        return campaigns;
    }

    public void updateCampaign(Campaign campaign) {
        ContentValues values = new ContentValues();
        values.put("viewed", campaign.isViewed() ? 1 : 0);
        values.put("triggered", campaign.isTriggered() ? 1 : 0);
        values.put("canceled", campaign.isCanceled() ? 1 : 0);
        // Only the three state flags are written. The content, dates and trigger tree stay as
        // inserted.
        db().update("campaigns", values, "identifier = ?", args(campaign.getIdentifier()));
    }

    public void markCampaignAsViewed(Campaign campaign) {
        // The flag is set in memory first so that updateCampaign writes the new value.
        campaign.setViewed(true);
        updateCampaign(campaign);
    }

    /**
     * Deletes the campaign and its trigger tree.
     *
     * @return true when the campaign was stored
     */
    public boolean deleteCampaign(Campaign campaign) {
        SQLiteDatabase db = db();
        String[] id = args(campaign.getIdentifier());
        db.beginTransaction();
        try {
            // Every tree row carries campaign_identifier, so the children go without walking
            // parent ids. The transaction makes the whole delete all or nothing.
            for (String table : Arrays.asList("triggers_confs", "triggers", "event_conf", "events", "geofencing_areas",
                    "unless_event")) {
                db.delete(table, "campaign_identifier = ?", id);
            }
            int deleted = db.delete("campaigns", "identifier = ?", id);
            db.setTransactionSuccessful();
            return deleted > 0;
        } finally {
            db.endTransaction();
        }
    }

    public void updateCampaignEventConf(CampaignTriggerEventConf eventConf) {
        ContentValues values = new ContentValues();
        values.put("count", eventConf.getCount());
        // Only the running count is written. The threshold and operator stay as inserted.
        db().update("event_conf", values, "_id = ?", args(eventConf.getDatabaseId()));
    }

    public void updateCampaignEvent(CampaignTriggerEvent event) {
        ContentValues values = new ContentValues();
        values.put("unless_event_triggered", event.isUnlessEventTriggered() ? 1 : 0);
        db().update("events", values, "_id = ?", args(event.getDatabaseId()));
    }

    /**
     * A new session starts the counts again, and the campaigns not shown yet may trigger again.
     */
    public void resetCampaignsForNewSession() {
        // Resets the counts and unless flags of all campaigns. triggered and canceled are reset
        // only where viewed is 0, so campaigns already shown keep their flags. The three updates
        // are not in a transaction.
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("count", 0);
        db.update("event_conf", values, null, null);
        values = new ContentValues();
        values.put("unless_event_triggered", 0);
        db.update("events", values, null, null);
        values = new ContentValues();
        values.put("triggered", 0);
        values.put("canceled", 0);
        db.update("campaigns", values, "viewed = 0", null);
    }

    /**
     * @return the name of the enter or exit area event watching that area, or null
     */
    @Nullable
    public String getTriggerEventName(String areaId) {
        // For area events, detail_string holds the area id. Names are compared case-insensitively
        // and the row with the lowest _id wins. The name is returned as stored.
        Cursor cursor = query("events", "detail_string = ? AND (name = ? COLLATE NOCASE OR name = ? COLLATE NOCASE)",
                args(areaId, CampaignTriggerEvent.EVENT_NAME_ENTER_AREA, CampaignTriggerEvent.EVENT_NAME_EXIT_AREA), "_id", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("name")) : null;
        } finally {
            cursor.close();
        }
    }

    // endregion

    // region Attributes

    /**
     * A plain value replaces the earlier plain values of that key for that customer.
     */
    public void save(FAAttribute attribute) {
        // Without an action type the value is plain. Rows for that key and customer with the NONE
        // action are removed first, so only one plain value remains.
        if (!attribute.hasActionType()) {
            deleteAttribute(attribute.getAttributeKey(), attribute.getCustomerId(), Action.NONE);
        }
        long now = TimeUtils.getCurrentTimeMillis();
        attribute.setAddedTime(now);
        ContentValues values = new ContentValues();
        values.put("customer_id", attribute.getCustomerId());
        values.put("customer_id_type", attribute.getCustomerIdType());
        values.put("attribute_key", attribute.getAttributeKey());
        // The value is stored as text. getAttributes reads it back as a String, and attribute_type
        // is what records the original type.
        values.put("attribute_value", attribute.getAttributeValue() != null ? String.valueOf(attribute.getAttributeValue()) : null);
        values.put("attribute_type", attribute.getAttributeType().name());
        values.put("attribute_added_time", now);
        values.put("action_type", attribute.getActionType());
        db().insertWithOnConflict("user_attribute", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * In the order they were made.
     */
    @NonNull
    public List<FAAttribute> getAttributes() {
        List<FAAttribute> attributes = new ArrayList<>();
        // rowid breaks ties between attributes added in the same millisecond.
        Cursor cursor = query("user_attribute", null, null, "attribute_added_time, rowid", null);
        try {
            while (cursor.moveToNext()) {
                FAAttribute attribute = new FAAttribute(cursor.getString(cursor.getColumnIndex("customer_id")),
                        cursor.getString(cursor.getColumnIndex("customer_id_type")));
                attribute.setAttributeKey(cursor.getString(cursor.getColumnIndex("attribute_key")));
                attribute.setAttributeValue(cursor.getString(cursor.getColumnIndex("attribute_value")));
                attribute.setAttributeType(cursor.getString(cursor.getColumnIndex("attribute_type")));
                attribute.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
                attribute.setAddedTime(cursor.getLong(cursor.getColumnIndex("attribute_added_time")));
                attributes.add(attribute);
            }
        } finally {
            cursor.close();
        }
        return attributes;
    }

    public void clearAttributes() {
        db().delete("user_attribute", null, null);
    }

    public void deleteAttributes(List<FAAttribute> attributes) {
        for (FAAttribute attribute : attributes) {
            Object value = attribute.getAttributeValue();
            // Matches key, customer, action and value. A null value matches only rows whose value
            // IS NULL.
            deleteAttribute(attribute.getAttributeKey(), attribute.getCustomerId(), Action.fromString(attribute.getActionType()),
                    value != null ? String.valueOf(value) : null, true);
        }
    }

    /**
     * Deletes every operation on that key for that customer.
     */
    public void deleteAttribute(String key, String customerId) {
        db().delete("user_attribute", "attribute_key = ? AND customer_id = ?", args(key, customerId));
    }

    public void deleteAttribute(String key, String customerId, Action action) {
        db().delete("user_attribute", "attribute_key = ? AND customer_id = ? AND action_type = ?",
                args(key, customerId, attributeAction(action)));
    }

    public void deleteAttribute(String key, String customerId, Action action, String value) {
        deleteAttribute(key, customerId, action, value, true);
    }

    /**
     * With a null value and nullValue true, the IS NULL form is used. Otherwise the value is
     * compared with "=", and args turns a null into the text "null". Both callers in this class
     * pass true.
     */
    private void deleteAttribute(String key, String customerId, Action action, String value, boolean nullValue) {
        if (value == null && nullValue) {
            db().delete("user_attribute", "attribute_key = ? AND customer_id = ? AND action_type = ? AND attribute_value IS NULL",
                    args(key, customerId, attributeAction(action)));
        } else {
            db().delete("user_attribute", "attribute_key = ? AND customer_id = ? AND action_type = ? AND attribute_value = ?",
                    args(key, customerId, attributeAction(action), value));
        }
    }

    /**
     * The action text goes through FAAttribute so that deletes compare against the same text that
     * save writes through getActionType.
     */
    private static String attributeAction(Action action) {
        FAAttribute attribute = new FAAttribute();
        attribute.setActionType(action);
        return attribute.getActionType();
    }

    // endregion

    // region Inbox

    /**
     * Archives the message, unread, under the filter it is listed by.
     */
    public void save(FollowMessage message, String filter) {
        JSONObject json = JsonUtils.toJson(message);
        // A message that cannot be turned into JSON is logged and not stored.
        if (json == null) {
            logger.e("Cannot archive message of campaign " + message.getCampaignId());
            return;
        }
        // A message with a null or empty id gets a random UUID as its key.
        String id = message.getId() != null && !message.getId().isEmpty() ? message.getId() : UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", filter);
        values.put("data", json.toString());
        values.put("state", InboxManager.STATE_UNREAD);
        values.put("added_time", TimeUtils.getCurrentTimeMillis());
        db().insertWithOnConflict("fa_push_message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<FollowMessage> getFollowMessages(String selection, String[] args) {
        List<FollowMessage> messages = new ArrayList<>();
        // Newest first by added_time. Rows that StorageUtils cannot read are skipped.
        Cursor cursor = query("fa_push_message", selection, args, "added_time DESC", null);
        try {
            while (cursor.moveToNext()) {
                FollowMessage message = storageUtils.getFollowPushMessage(cursor);
                if (message != null) {
                    messages.add(message);
                }
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Newest first.
     */
    @NonNull
    public List<NorleNor$Message> getFollowPushMessages(String filter) {
        // Copies the list into one typed by the public message interface.
        return new ArrayList<NorleNor$Message>(getFollowMessages("type = ?", args(filter)));
    }

    @Nullable
    public FollowMessage getFollowPushMessage(String id) {
        List<FollowMessage> messages = getFollowMessages("id = ?", args(id));
        return messages.isEmpty() ? null : messages.get(0);
    }

    public void markAsRead(int state, String... ids) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // The ids serve directly as the selection arguments, one placeholder each. Despite the
        // method name, state can be any value.
        db().update("fa_push_message", values, inClause("id", ids.length), ids);
    }

    public void deleteFollowMessage(String... ids) {
        db().delete("fa_push_message", inClause("id", ids.length), ids);
    }

    // endregion

    // region Data wallet policy

    private Cursor queryPolicy() {
        // The data wallet has at most one row, because insertPolicy deletes before it inserts.
        return query("data_wallet", null, null, null, "1");
    }

    @Nullable
    public Policy getPolicy() {
        Cursor cursor = queryPolicy();
        try {
            if (cursor.moveToFirst()) {
                // A stored policy that is not valid JSON is logged, and null is returned.
                return Policy.fromJson(new JSONObject(cursor.getString(cursor.getColumnIndex("policy"))));
            }
        } catch (JSONException e) {
            logger.e("Stored policy is not JSON", e);
        } finally {
            cursor.close();
        }
        return null;
    }

    @NonNull
    public String getPolicyVersion() {
        Cursor cursor = queryPolicy();
        try {
            // With no stored policy, the version of Policy.VERSION_ZERO is returned.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("version")) : Policy.VERSION_ZERO.getVersion();
        } finally {
            cursor.close();
        }
    }

    /**
     * The policy replaces any stored one.
     */
    public void insertPolicy(String version, String policy, boolean read) {
        SQLiteDatabase db = db();
        // The delete and the insert are separate statements with no transaction between them.
        db.delete("data_wallet", null, null);
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("policy", policy);
        values.put("isRead", read ? 1 : 0);
        db.insert("data_wallet", null, values);
    }

    /**
     * Replaces the policy and keeps its read state.
     */
    public boolean updatePolicy(String version, String policy) {
        // The read state is fetched before insertPolicy deletes the row, otherwise it would always
        // read as false.
        return updatePolicy(version, policy, getReadStatePolicy());
    }

    public boolean updatePolicy(String version, String policy, boolean read) {
        insertPolicy(version, policy, read);
        // Reads the version back, so the result is false when the insert stored nothing.
        return version.equals(getPolicyVersion());
    }

    public boolean getReadStatePolicy() {
        Cursor cursor = queryPolicy();
        try {
            // No stored policy reads as not read.
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("isRead")) == 1;
        } finally {
            cursor.close();
        }
    }

    public void setReadStatePolicy(boolean read) {
        ContentValues values = new ContentValues();
        values.put("isRead", read ? 1 : 0);
        // Updates every row, which is only the single policy row.
        db().update("data_wallet", values, null, null);
    }

    // endregion

    // region GDPR

    public void insertGDPRrequest(GDPR gdpr) {
        ContentValues values = new ContentValues();
        values.put("token", gdpr.getToken());
        // The type is stored by enum name and read back with valueOf, so a renamed constant makes
        // getGDPRrequest throw IllegalArgumentException on old rows.
        values.put("type", gdpr.getTypeOfRequests().name());
        values.put("date", gdpr.getDate());
        values.put("identifier", gdpr.getUserId());
        db().insertWithOnConflict("gdpr", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteGDPRrequest(GDPR gdpr) {
        // Matched on the token alone, whatever the type or user.
        db().delete("gdpr", "token = ?", args(gdpr.getToken()));
    }

    /**
     * The requests not sent yet.
     */
    @NonNull
    public List<GDPR> getGDPRrequest() {
        List<GDPR> requests = new ArrayList<>();
        // Sorted by the date column as stored, and each row becomes one GDPR request.
        Cursor cursor = query("gdpr", null, null, "date", null);
        try {
            while (cursor.moveToNext()) {
                requests.add(new GDPR(cursor.getString(cursor.getColumnIndex("identifier")),
                        cursor.getString(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("token")),
                        GDPR.TYPE.valueOf(cursor.getString(cursor.getColumnIndex("type")))));
            }
        } finally {
            cursor.close();
        }
        return requests;
    }

    // endregion
}
