package com.norlenor;

/**
 * Use this class for handling actions on push notification.
 * <p><b>IMPORTANT :</b><br>This class is already handled by the SDK.</p>
 * You generally don't have to modify it, only in case of a particular need.
 */
public final class NorleNor$Push {

    private NorleNor$Push() {}

    /**
     * @return a read only list of the ordered push notifications.
     * @see NorleNor$Message
     */
    public static Iterable<NorleNor$Message> getAll() {
        // Null, not an empty list, before init.
        return NorleNor.isInitialized(NorleNor.hub) ? NorleNor.hub.getInboxManager().getPush() : null;
    }

    /**
     * @param id id of the message
     * @return the message which has the given id if exist, null otherwise.
     * @see NorleNor$Message
     */
    public static NorleNor$Message get(String id) {
        // Same inbox lookup as NorleNor$InApp.get. Check isPush() on the result if the kind
        // matters.
        return NorleNor.isInitialized(NorleNor.hub) ? NorleNor.hub.getInboxManager().get(id) : null;
    }

    /**
     * Mark the requested push notifications as read
     * <p>If the requested push notifications is within the inbox, its status changes to response
     * with {@link NorleNor$Message#isRead()} to true</p>
     *
     * @param ids ids of the notifications.
     */
    public static void markAsRead(String... ids) {
        // Same inbox call as the InApp variant; ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().markAsRead(ids);
        }
    }

    /**
     * Mark the requested push notifications as unread
     * <p>If the requested push notifications is within the inbox, its status changes to response with
     * {@link NorleNor$Message#isRead()} to false</p>
     *
     * @param ids ids of the notifications.
     */
    public static void markAsUnread(String... ids) {
        // Same inbox call as the InApp variant; ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().markAsUnread(ids);
        }
    }

    /**
     * Delete requested push notifications from the inbox if exist.
     *
     * @param ids ids of the notifications.
     */
    public static void delete(String... ids) {
        // Same inbox call as the InApp variant; ignored before init.
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getInboxManager().delete(ids);
        }
    }
}
