package com.norlenor;

import com.dorbevex.android.internal.service.CampaignServiceHelper;

/**
 * Use this class for handling actions on InApp.
 */
public final class NorleNor$InApp {

    private NorleNor$InApp() {}

    /**
     * To prevent InApp campaigns from showing up, use this method.
     *
     * <p>Do not forget to use {@link #resumeCampaignDisplay()}, otherwise user may not be able to receive InAppMessages.</p>
     */
    public static void pauseCampaignDisplay() {
        // Before init, the pause goes to the static CampaignServiceHelper.campaignPaused instead
        // of the hub. No not-initialised warning is logged on this path.
        if (NorleNor.hub != null) {
            NorleNor.hub.setPauseCampaignDisplay(true);
        } else {
            CampaignServiceHelper.campaignPaused = true;
        }
    }

    /**
     * Use this method to allow InApp campaigns to be displayed.
     *
     * <p>Do not forget to use {@link #pauseCampaignDisplay()} for not displaying campaign to user.</p>
     */
    public static void resumeCampaignDisplay() {
        // Mirror of pauseCampaignDisplay, with the same fallback before init.
        if (NorleNor.hub != null) {
            NorleNor.hub.setPauseCampaignDisplay(false);
        } else {
            CampaignServiceHelper.campaignPaused = false;
        }
    }

    /**
     * @return a read only list of the ordered inApp messages.
     * @see NorleNor$Message
     */
    public static Iterable<NorleNor$Message> getAll() {
        // Null, not an empty list, before init.
        return NorleNor.isInitialized(NorleNor.hub) ? NorleNor.hub.getInboxManager().getInApp() : null;
    }

    /**
     * @param id id of the message
     * @return the message which has the given id if exist, null otherwise.
     * @see NorleNor$Message
     */
    public static NorleNor$Message get(String id) {
        // Same inbox lookup as NorleNor$Push.get, so the result is not filtered to inApp
        // messages. Check isInApp() if the kind matters.
        return NorleNor.isInitialized(NorleNor.hub) ? NorleNor.hub.getInboxManager().get(id) : null;
    }

    /**
     * Mark the requested inApp messages as read
     * <p>If the requested inApp messages is within the inbox, its status changes to response
     * with {@link NorleNor$Message#isRead()} to true</p>
     *
     * @param ids ids of the messages.
     */
    public static void markAsRead(String... ids) {
        // Same inbox call as NorleNor$Push.markAsRead, so ids of either message kind are
        // accepted. Ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().markAsRead(ids);
        }
    }

    /**
     * Mark the requested inApp messages as unread
     * <p>If the requested inApp messages is within the inbox, its status changes to response with
     * {@link NorleNor$Message#isRead()} to false</p>
     *
     * @param ids ids of the messages.
     */
    public static void markAsUnread(String... ids) {
        // Same inbox call as the Push variant; ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().markAsUnread(ids);
        }
    }

    /**
     * Delete requested inApp messages from the inbox if exist.
     *
     * @param ids ids of the messages.
     */
    public static void delete(String... ids) {
        // Same inbox call as the Push variant; ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().delete(ids);
        }
    }
}
