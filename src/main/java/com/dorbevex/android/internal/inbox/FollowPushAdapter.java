package com.dorbevex.android.internal.inbox;

/**
 * Something the inbox can archive: a push or an in-app campaign.
 */
public interface FollowPushAdapter {
    FollowMessage createFollowMessage();
}
