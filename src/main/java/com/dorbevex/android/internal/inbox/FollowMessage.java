/*
 * Carries one inbox message. The inbox layer fills it field by field and then reads it back
 * through the NorleNor$Message getters, and each getter returns exactly what its setter last
 * stored. InboxManager.save reads isPush and isInApp to choose the storage filter, so those two
 * flags must be set before a message is saved.
 */
package com.dorbevex.android.internal.inbox;

import com.norlenor.NorleNor$Message;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Mutable holder behind the public NorleNor$Message interface. Every field is filled through setters after
 * construction. Getters return the stored references, so callers share the same params map and raw
 * JSON object.
 */
public class FollowMessage implements NorleNor$Message {

    /**
     * Candidate values for messageType; setMessageType stores any string without checking it
     * against these.
     */
    public static final String TYPE_EVALUATION = "evaluation";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_TEMPLATE = "template";
    public static final String TYPE_URL = "url";

    /**
     * Candidate values for layout; setLayout does not check them either.
     */
    public static final String LAYOUT_POPUP = "popup";
    public static final String LAYOUT_FULL_SCREEN = "fullscreen";

    public static final String LAYOUT_NOTIFICATION = "notif";

    private String id;
    private String campaignId;
    private Date receivedDate;
    /**
     * Defaults to false, so a new message counts as unread until setIsRead(true) is called.
     */
    private boolean isRead;
    private String messageType;
    private JSONObject rawData;
    private String title;
    private String body;
    private String deepLinkUrl;
    private String category;
    /**
     * Starts as an empty map, so getParams is non-null unless setParams is later called with null.
     */
    private Map<String, String> params = new HashMap<>();
    private String url;
    private String layout;
    /**
     * Both flags default to false; a message left this way is never archived by InboxManager.save.
     */
    private boolean isInApp;
    private boolean isPush;
    private boolean mIsSilentPush;

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setBody(String mBody) {
        this.body = mBody;
    }

    public void setCampaignId(String mCampaignId) {
        this.campaignId = mCampaignId;
    }

    public void setDeepLinkUrl(String mDeepLinkUrl) {
        this.deepLinkUrl = mDeepLinkUrl;
    }

    public void setCategory(String mCategory) {
        this.category = mCategory;
    }

    public void setId(String mId) {
        this.id = mId;
    }

    public void setIsRead(boolean mIsRead) {
        this.isRead = mIsRead;
    }

    public void setLayout(String mLayout) {
        this.layout = mLayout;
    }

    /**
     * Keeps the caller's map itself, so later edits to that map show through getParams.
     */
    public void setParams(Map<String, String> mParams) {
        this.params = mParams;
    }

    public void setRawData(JSONObject mRawData) {
        this.rawData = mRawData;
    }

    public void setReceivedDate(Date mReceivedDate) {
        this.receivedDate = mReceivedDate;
    }

    public void setMessageType(String mType) {
        this.messageType = mType;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public void setIsInApp(boolean isInapp) {
        this.isInApp = isInapp;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    /**
     * Kept apart from isPush; InboxManager.save does not look at this flag.
     */
    public void setIsSilentPush(boolean mIsSilentPush) {
        this.mIsSilentPush = mIsSilentPush;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public Date getReceivedDate() {
        return receivedDate;
    }

    @Override
    public boolean isRead() {
        return isRead;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public JSONObject getRawData() {
        return rawData;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getLayout() {
        return layout;
    }

    @Override
    public boolean isInApp() {
        return isInApp;
    }

    @Override
    public boolean isPush() {
        return isPush;
    }

    @Override
    public boolean isSilentPush() {
        return mIsSilentPush;
    }
}
