package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * {@value #TABLE_NAME} contains the received push messages
 */
abstract class Contracts$FollowPushMessageEntry implements BaseColumns {
    /**
     * Message id lives in its own column, separate from _ID.
     */
    public static final String TABLE_NAME = "fa_push_message";

    /**
     * ID of the message
     */
    public static final String COLUMN_NAME_FA_PUSH_MESSAGE_ID = "id";

    /**
     * Type of the message
     */
    public static final String COLUMN_NAME_FA_PUSH_MESSAGE_TYPE = "type";

    /**
     * Data of the message
     */
    public static final String COLUMN_NAME_FA_PUSH_MESSAGE_DATA = "data";

    /**
     * Date when received
     */
    public static final String COLUMN_NAME_FA_PUSH_MESSAGE_ADDED_TIME = "added_time";

    /**
     * State of the message
     */
    public static final String COLUMN_NAME_FA_PUSH_MESSAGE_STATE = "state";

    /**
     * Projection for push message reads; it leaves out _ID.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_NAME_FA_PUSH_MESSAGE_ID,
            COLUMN_NAME_FA_PUSH_MESSAGE_TYPE,
            COLUMN_NAME_FA_PUSH_MESSAGE_DATA,
            COLUMN_NAME_FA_PUSH_MESSAGE_ADDED_TIME,
            COLUMN_NAME_FA_PUSH_MESSAGE_STATE};
}
