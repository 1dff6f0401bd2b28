package com.dorbevex.android.internal.object.campaigns;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.inbox.FollowPushAdapter;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.object.campaigns.trigger.BooleanLogic;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTrigger;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEvent;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEventConf;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerUnlessEvent;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.DateUtils;
import com.dorbevex.android.internal.utils.Ln;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code Campaign} class represents a campaign.
 */
public abstract class Campaign implements Parcelable, FollowPushAdapter {

    private final static Ln logger = new Ln(Campaign.class);

    /* Database Key */
    private long databaseId;
    /* JSON keys */
    private static final String KEY_CAMPAIGN_IDENTIFIER = "identifier";
    private static final String KEY_CAMPAIGN_NAME = "name";
    private static final String KEY_CAMPAIGN_START_DATE = "start_date";
    private static final String KEY_CAMPAIGN_START_INSTANT = "start_instant";
    private static final String KEY_CAMPAIGN_END_DATE = "end_date";
    private static final String KEY_CAMPAIGN_END_INSTANT = "end_instant";
    private static final String KEY_CAMPAIGN_TYPE = "type";
    private static final String KEY_CAMPAIGN_CONTENTS = "contents";
    private static final String KEY_CAMPAIGN_DELAY = "delay";
    private static final String KEY_CAMPAIGN_TRIGGERS_CONF = "triggers_conf";

    /* Members */
    private String identifier;
    private String name;
    private Date startDate;
    private Date endDate;
    private CampaignType type;
    private String content;
    private int delay;
    private CampaignTriggerConf triggerConf;
    private boolean isTriggered;
    private boolean isCanceled;
    private boolean hasTrigger;
    private boolean isViewed;

    private JSONObject rawData;

    /**
     * Parse the JSONObject parameter and create a new Campaign object for each
     * campaign found. Realize some check and add the new campaign objects in
     * the Array.
     *
     * @param campaignsJsonObject     all campaigns in JSON format
     * @param messageHandler to be set in the button that needs it
     * @return an Array of Campaign
     * @throws JSONException if a problem occurs
     */
    public static List<Campaign> parseList(JSONObject campaignsJsonObject, MessageHandler messageHandler) throws JSONException {
        // Entries whose contents are missing or whose type is unknown come back as null and are
        // skipped. Any value that is not a JSON object makes getJSONObject throw, which aborts the
        // whole list. Result order follows the JSONObject key iteration, which is not guaranteed.
        List<Campaign> campaigns = new ArrayList<>();
        Iterator<String> i = campaignsJsonObject.keys();
        String key;
        Campaign campaign;
        while (i.hasNext()) {
            key = i.next();
            campaign = parse(campaignsJsonObject.getJSONObject(key), messageHandler);
            if (campaign != null) {
                campaigns.add(campaign);
            }
        }
        return campaigns;
    }

    /**
     * @param campaign       the campaign in JSON format
     * @param messageHandler to be set in the button that needs it
     * @return a {@code Campaign} object from the json object
     * @throws JSONException if an error occurs
     */
    public static Campaign parse(JSONObject campaign, MessageHandler messageHandler)
            throws JSONException {
        // Type and identifier are required, and getString throws when either is missing. Missing
        // contents is not an error: the campaign is just dropped.
        String campaignType = campaign.getString(KEY_CAMPAIGN_TYPE);
        String campaignIdentifier = campaign.getString(KEY_CAMPAIGN_IDENTIFIER);
        JSONObject jsonObjectContent = campaign.optJSONObject(KEY_CAMPAIGN_CONTENTS);
        if (jsonObjectContent == null) return null;

        Campaign campaignObject = createCampaign(campaignIdentifier, campaignType, jsonObjectContent, messageHandler);
        if (campaignObject == null) return null;
        // The full source object is kept so createFollowMessage can hand it on unchanged.
        campaignObject.rawData = campaign;
        // The name is required. Here the JSONException is thrown only after the subclass object
        // was built, so the whole parse still fails.
        campaignObject.setName(campaign.getString(KEY_CAMPAIGN_NAME));
        // When both keys are present, the instant form wins over the plain date form. The same
        // rule applies to the end date below.
        campaignObject.setStartDate(campaign.has(KEY_CAMPAIGN_START_INSTANT) ? DateUtils.parseDate(campaign.getString(KEY_CAMPAIGN_START_INSTANT)) : JsonUtils.dateForKey(campaign, KEY_CAMPAIGN_START_DATE));
        campaignObject.setEndDate(campaign.has(KEY_CAMPAIGN_END_INSTANT) ? DateUtils.parseDate(campaign.getString(KEY_CAMPAIGN_END_INSTANT)) : JsonUtils.dateForKey(campaign, KEY_CAMPAIGN_END_DATE));
        // This is the same object as jsonObjectContent, already known to be non-null. It is stored
        // as its JSON text, which is what gets parceled.
        campaignObject.setContent(campaign.getJSONObject(KEY_CAMPAIGN_CONTENTS).toString());
        campaignObject.setDelay(campaign.optInt(KEY_CAMPAIGN_DELAY, 0));
        // This is recorded even when false, so hasTrigger() always reflects the source rather than
        // a stale value.
        final boolean hasTrigger = JsonUtils.isValuePresentForKey(campaign, KEY_CAMPAIGN_TRIGGERS_CONF);
        if (hasTrigger) {
            campaignObject.setTriggerConf(CampaignTriggerConf.parse(campaign.optJSONObject(KEY_CAMPAIGN_TRIGGERS_CONF)));
        }
        campaignObject.setHasTrigger(hasTrigger);

        return campaignObject;
    }

    /**
     * Factory method
     *
     * @return a Campaign concrete instance or null if the campaignType does not match the ones we know.
     */
    public static Campaign createCampaign(String campaignIdentifier, String campaignType, JSONObject jsonObjectContent, MessageHandler messageHandler) throws JSONException {
        // Matching is case-insensitive and accepts both the plain and the "automated_" alias of
        // each type. BANNER_VIEW and EMBEDDED_VIEW have no branch here, so they end up in the
        // unknown-type path and yield null.
        final Campaign campaignObject;
        if (CampaignType.CLASSIC.matchString(campaignType)) {
            // Classic
            campaignObject = ClassicCampaign.parse(campaignIdentifier, jsonObjectContent, messageHandler);
        } else if (CampaignType.EVALUATION.matchString(campaignType)) {
            // Evaluation
            campaignObject = EvaluationCampaign.parse(campaignIdentifier, jsonObjectContent);
        } else if (CampaignType.IN_APP_URL.matchString(campaignType)) {
            // Rich
            campaignObject = InAppUrlCampaign.parse(campaignIdentifier, jsonObjectContent);
        } else if (CampaignType.LOCAL_NOTIFICATION.matchString(campaignType)) {
            // Local notification
            campaignObject = LocalNotificationCampaign.parse(campaignIdentifier, jsonObjectContent, messageHandler);
        } else if (CampaignType.IN_APP_TEMPLATE.matchString(campaignType)) {
            // In-App Template
            campaignObject = InAppTemplateCampaign.parse(campaignIdentifier, jsonObjectContent);
        } else {
            logger.e("Unknown type : " + campaignType);
            return null;
        }
        return campaignObject;
    }

    public List<CampaignTriggerEventConf> getAllTriggerEventConfs() {
        // A new list is always returned, never null. Triggers whose event confs are null add
        // nothing.
        final List<CampaignTriggerEventConf> triggerEventConfs = new ArrayList<>();
        if (triggerConf == null) return triggerEventConfs;
        for (CampaignTrigger trigger : triggerConf.getCampaignTriggers()) {
            final List<CampaignTriggerEventConf> eventConfs = trigger.getEventConfs();
            if (eventConfs != null) {
                triggerEventConfs.addAll(eventConfs);
            }
        }
        return triggerEventConfs;
    }

    public List<CampaignTriggerEvent> getAllUnlessEvents() {
        // An empty list stands in for "no conf" and for "no unless block".
        if (triggerConf == null) return new ArrayList<>();
        final CampaignTriggerUnlessEvent unlessEvent = triggerConf.getUnlessEvent();
        if (unlessEvent == null) return new ArrayList<>();
        return unlessEvent.getEvents();
    }

    /**
     * The triggers are folded with the boolean logic, starting from its neutral value. An empty
     * trigger list therefore yields that neutral value, and a missing logic falls back to OR.
     */
    public boolean shouldTrigger(Location userLocation, String eventName, int value) {
        if (triggerConf == null) return false;
        final List<CampaignTrigger> campaignTriggers = triggerConf.getCampaignTriggers();
        if (campaignTriggers == null) return false;

        BooleanLogic triggerLogic = triggerConf.getBooleanLogic();
        if (triggerLogic == null)
            triggerLogic = BooleanLogic.OR;
        boolean shouldTrigger = triggerLogic.getNeutral();
        // Matching areas are computed once and shared by every trigger in the loop below.
        final List<String> matchingGeofencingAreas = getMatchingGeofencingAreas(userLocation, eventName);
        for (CampaignTrigger campaignTrigger : campaignTriggers) {
            shouldTrigger = triggerLogic.process(shouldTrigger, campaignTrigger.isTriggered(matchingGeofencingAreas, value));
        }

        return shouldTrigger;
    }

    /**
     * Only an event named FALogNameUserEnteredArea (any case) can match an area.
     * Location.distanceTo gives metres, and the test is strict: a user exactly on the radius does
     * not match. A null location yields an empty list. triggerConf must be non-null here;
     * shouldTrigger checks it before calling.
     */
    public List<String> getMatchingGeofencingAreas(Location userLocation, String eventName) {
        final List<String> geofencingAreas = new ArrayList<>();
        if (userLocation == null) return geofencingAreas;

        final List<CampaignGeofencingArea> campaignGeofencingAreas = triggerConf.getGeofencingAreas();
        if (campaignGeofencingAreas != null) {
            for (CampaignGeofencingArea geofencingArea : campaignGeofencingAreas) {
                float distance = userLocation.distanceTo(geofencingArea.getLocation());
                if ("FALogNameUserEnteredArea".equalsIgnoreCase(eventName) && distance < geofencingArea.getRadius()) {
                    geofencingAreas.add(geofencingArea.getAreaId());
                }
            }
        }

        return geofencingAreas;
    }

    /**
     * This mirrors shouldTrigger: unless events are folded from the logic's neutral value, with OR
     * as the default. With no conf or no unless block, the campaign never cancels.
     */
    public boolean shouldCancel() {
        if (triggerConf == null) return false;
        final CampaignTriggerUnlessEvent unlessEvent = triggerConf.getUnlessEvent();
        if (unlessEvent == null) return false;

        BooleanLogic unlessLogic = unlessEvent.getBooleanLogic();
        if (unlessLogic == null)
            unlessLogic = BooleanLogic.OR;
        boolean shouldCancel = unlessLogic.getNeutral();
        final List<CampaignTriggerEvent> events = unlessEvent.getEvents();
        // A null event list returns the neutral value, the same as an empty one.
        if (events == null) return shouldCancel;
        for (CampaignTriggerEvent unlessTriggerEvent : events) {
            shouldCancel = unlessLogic.process(shouldCancel, unlessTriggerEvent.isUnlessEventTriggered());
        }

        return shouldCancel;
    }

    public List<? extends CampaignGeofencingArea> getAllGeofences() {
        // With no trigger conf, these accessors return neutral defaults: an empty list, false, or
        // null.
        if (triggerConf == null) return new ArrayList<>();

        return triggerConf.getAllGeofences();
    }

    public boolean isEveryTime() {
        if (triggerConf == null) return false;
        return triggerConf.isEveryTime();
    }

    public CampaignTriggerEvent getLocationInAreaEvent() {
        if (triggerConf != null) {
            return triggerConf.getLocationInAreaEvent();
        } else return null;
    }


    /**
     * @return the campaign id in database
     */
    public long getDatabaseId() {
        return databaseId;
    }

    /**
     * The value stays 0 until the campaign is stored and given its row id.
     */
    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier the identifier to set
     */
    void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return the type
     */
    public CampaignType getCampaignType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    void setType(final CampaignType type) {
        this.type = type;
    }

    /**
     * @return the hasTrigger
     */
    public boolean hasTrigger() {
        return hasTrigger;
    }

    /**
     * @param hasTrigger the hasTrigger to set
     */
    public void setHasTrigger(boolean hasTrigger) {
        this.hasTrigger = hasTrigger;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the start date to set
     */
    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    /**
     * @return end date
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the end date to set
     */
    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    void setContent(final String content) {
        this.content = content;
    }

    /**
     * @return the isViewed flag
     */
    public boolean isViewed() {
        return isViewed;
    }

    /**
     * @param isViewed the isViewed flag to set
     */
    public void setViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }

    /**
     * @return the delay
     */
    public int getDelay() {
        return delay;
    }

    /**
     * @param delayMilSec the delay to store
     */
    public void setDelay(int delayMilSec) {
        this.delay = delayMilSec;
    }

    /**
     * @return the triggerConf
     */
    public CampaignTriggerConf getTriggerConf() {
        return triggerConf;
    }

    /**
     * @param triggerConf the triggerConf to set
     */
    public void setTriggerConf(CampaignTriggerConf triggerConf) {
        this.triggerConf = triggerConf;
    }

    /**
     * @return the isTriggered flag
     */
    public boolean isTriggered() {
        return isTriggered;
    }

    /**
     * @param triggered the isTriggered flag to set
     */
    public void setTriggered(boolean triggered) {
        isTriggered = triggered;
    }

    /**
     * @param canceled the isCanceled flag to set
     */
    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    /**
     * @return the isCanceled flag
     */
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public String toString() {
        return "Campaign{" +
                "databaseId=" + databaseId +
                ", identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", isViewed=" + isViewed + '\'' +
                ", isTriggered=" + isTriggered + '\'' +
                ", isCanceled=" + isCanceled + '\'' +
                ", delay=" + delay + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests on the identifier alone. Campaigns of different subclasses with the same
        // identifier are equal, and a null identifier throws here and in hashCode.
        if (this == o) return true;
        if (!(o instanceof Campaign)) return false;

        Campaign campaign = (Campaign) o;

        return identifier.equals(campaign.identifier);

    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match Campaign(Parcel) exactly, and subclasses append after it.
        // Only identifier, content, delay and type travel. Name, dates, trigger conf, flags, raw
        // data and database id are lost across a parcel. The type must be non-null.
        dest.writeString(identifier);
        dest.writeString(content); // TODO security or at least consider what happen if the JSON is too big
        dest.writeInt(delay);
        dest.writeString(type.name());
    }

    public Campaign() {
    }

    Campaign(Parcel in) {
        identifier = in.readString();
        content = in.readString(); // TODO security or at least consider what happen if the JSON is too big
        delay = in.readInt();
        // The type is restored via valueOf on the constant name, so renaming an enum constant
        // breaks previously written parcels.
        type = CampaignType.valueOf(in.readString());
    }

    public boolean delete(Database database) {
        // Returns false when there is no database.
        boolean removed = false;
        if (database != null) {
            removed = database.deleteCampaign(this);
            if (removed) {
                // Template files are removed only once the row is actually deleted, and only for
                // template campaigns.
                if (type.equals(CampaignType.IN_APP_TEMPLATE)) {
                    InAppTemplateManager.deleteFiles(identifier);
                }
                logger.d("Campaign " + identifier + " deleted. No longer on going.");
            }
        }
        return removed;
    }

    @Override
    @NonNull
    public FollowMessage createFollowMessage() {
        // This base message carries only the id and raw source. Subclasses add their own body and
        // layout.
        FollowMessage fm = new FollowMessage();
        fm.setCampaignId(getIdentifier());
        fm.setRawData(rawData);
        return fm;
    }

    /**
     * Reference of campaign types.
     */
    public enum CampaignType {

        /**
         * The type in_app_template
         */
        IN_APP_TEMPLATE("faiatemplate", "automated_faiatemplate"),
        /**
         * The type classic
         */
        CLASSIC("classic", "automated_classic"),
        /**
         * The type inAppUrl
         */
        IN_APP_URL("rich", "automated_rich"),
        /**
         * The type evaluation
         */
        EVALUATION("evaluation", "automated_evaluation"),
        /**
         * The type localNotification
         */
        LOCAL_NOTIFICATION("local_notif"),
        /**
         * The type bannerView
         */
        BANNER_VIEW("banner_view"),
        /**
         * The type embeddedView
         */
        EMBEDDED_VIEW("embedded_view");

        /**
         * The first entry is the canonical value returned by getValue. Any entry is accepted by
         * matchString.
         */
        private final String[] values;

        /**
         * Check if a string is the one tied to this type
         *
         * @param value to be checked
         * @return if the incoming string match to one of the value linked to this type
         */
        boolean matchString(String value) {
            // The comparison is case-insensitive, and a null value never matches, because
            // equalsIgnoreCase(null) is false.
            boolean contains = false;
            for (String val : values) {
                contains = contains || val.equalsIgnoreCase(value);
            }
            return contains;
        }

        public String getValue() {
            return values[0];
        }

        CampaignType(String... values) {
            this.values = values;
        }

    }

}
