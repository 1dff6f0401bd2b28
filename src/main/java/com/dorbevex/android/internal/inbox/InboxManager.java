/*
 * Fronts the Database for archived messages. Push and in-app messages are stored under two filter
 * keys, and each list is read back by its key. Read state, deletion and lookup by id pass straight
 * through to the database. The two archive flags, fixed at construction, decide in save whether a
 * message is stored at all.
 */
package com.dorbevex.android.internal.inbox;

import android.support.annotation.NonNull;

import com.norlenor.NorleNor$Message;
import com.dorbevex.android.internal.storage.Database;

import java.util.List;

public class InboxManager {

    /**
     * These two values are what database.markAsRead receives; markAsUnread reuses the same call
     * with -1.
     */
    public static final int STATE_UNREAD = -1;
    public static final int STATE_READ = 0;

    private final Database database;
    private final boolean archiveMessagePush;
    private final boolean archiveMessageInApp;

    private static final String FILTER_TYPE_IN_APP = "filter_in_app";

    private static final String FILTER_TYPE_NOTIFICATION = "filter_notification";

    public InboxManager(@NonNull Database database, boolean archiveMessagePush, boolean archiveMessageInApp) {
        this.database = database;
        this.archiveMessagePush = archiveMessagePush;
        this.archiveMessageInApp = archiveMessageInApp;

    }

    public List<NorleNor$Message> getPush() {
       return database.getFollowPushMessages(FILTER_TYPE_NOTIFICATION);
    }

    public List<NorleNor$Message> getInApp() {
        return database.getFollowPushMessages(FILTER_TYPE_IN_APP);
    }

    public FollowMessage get(String followID) {
        return database.getFollowPushMessage(followID);
    }

    public void markAsRead(String... messageIds) {
        // Null or empty input returns early, so the database is never called with an empty id
        // list; markAsRead() with no arguments has length 0.
        if(messageIds == null || messageIds.length == 0) {
            return;
        }
        database.markAsRead(STATE_READ, messageIds);
    }

    public void markAsUnread(String... messageIds) {
        if(messageIds == null || messageIds.length == 0) {
            return;
        }
        database.markAsRead(STATE_UNREAD, messageIds);
    }

    public void delete(String... messageIds) {
        if(messageIds == null || messageIds.length == 0) {
            return;
        }
        database.deleteFollowMessage(messageIds);
    }

    public void save(FollowMessage message) {
        // Push is checked first. A message flagged both push and in-app is stored only under the
        // notification filter when push archiving is on, and under the in-app filter when only
        // in-app archiving is on. A message that matches no enabled flag is dropped without
        // notice.
        if(archiveMessagePush && message.isPush()) {
            database.save(message, FILTER_TYPE_NOTIFICATION);
        } else if(archiveMessageInApp && message.isInApp()) {
            database.save(message, FILTER_TYPE_IN_APP);
        }
    }

    public boolean isArchiveMessagePush() {
        return archiveMessagePush;
    }

    public boolean isArchiveMessageInApp() {
        return archiveMessageInApp;
    }
}
