package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Each log belongs to a session through session_local_id; StorageService does not pass on logs
 * whose session local id is -1.
 */
public abstract class Contracts$LogEntry implements BaseColumns {
    public static final String TABLE_NAME = "logs"; // NON-NLS

    /**
     * Session to which the log belongs
     */
    public static final String COLUMN_NAME_SESSION_LOCAL_ID = "session_local_id";

    public static final String COLUMN_NAME_NAME = "log_name";                          // log name
    public static final String COLUMN_NAME_USER_ID = "log_user_id";                     // user id
    public static final String COLUMN_NAME_LOG_DATE = "log_date";                       // When
    public static final String COLUMN_NAME_TYPE = "log_type";                          // type of log
    public static final String COLUMN_NAME_DETAILS = "log_details";                    // details
    /**
     * Whether the log has already been sent.
     */
    public static final String COLUMN_NAME_SENT = "log_sent";                          // whether the log has been sent
    public static final String COLUMN_NAME_BYTE_SIZE = "byte_size";                    // Size of log

    /**
     * Projection for log reads; a new column must be listed here too.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_SESSION_LOCAL_ID, COLUMN_NAME_NAME, COLUMN_NAME_USER_ID, COLUMN_NAME_LOG_DATE, COLUMN_NAME_TYPE, COLUMN_NAME_DETAILS, COLUMN_NAME_SENT, COLUMN_NAME_BYTE_SIZE};
}
