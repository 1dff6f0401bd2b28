package com.norlenor;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * The message class match with push and inApp message.
 * <p>Note that isPush and isInApp are exclusive, so you can determine directly what is the message is matched with.</p>
 */
public interface NorleNor$Message {

    /**
     * Boolean for matching with push notification.
     */
    boolean isPush();

    /**
     * Boolean for matching with inApp message.
     */
    boolean isInApp();

    /**
     * Boolean that indicates whether the message was silent.
     */
    boolean isSilentPush();

    /**
     * Unique id of the message.
     */
    String getId();

    /**
     * Display title.
     */
    String getTitle();

    /**
     * Display text.
     */
    String getBody();

    /**
     * Display image, could be null.
     */
    String getUrl();

    /**
     * Category of the message.
     */
    String getCategory();

    /**
     * Campaign id of the campaign.
     */
    String getCampaignId();

    /**
     * Parameters of the message.
     */
    Map<String, String> getParams();

    /**
     * Display picture layout, could be null.
     */
    String getLayout();

    /**
     * Display deeplink, could be null.
     */
    String getDeepLinkUrl();

    /**
     * Raw json data of the message.
     */
    JSONObject getRawData();

    /**
     * Boolean that indicates whether the message was already read or not.
     */
    boolean isRead();

    /**
     * Return the type of the message.
     */
    String getMessageType();

    /**
     * Return the date the user has received message.
     */
    Date getReceivedDate();
}
