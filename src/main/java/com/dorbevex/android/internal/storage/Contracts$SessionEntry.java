package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

public abstract class Contracts$SessionEntry implements BaseColumns {
    public static final String TABLE_NAME = "sessions"; // NON-NLS

    /**
     * Local id that logs use to refer to their session; different from the session_id column.
     */
    public static final String COLUMN_NAME_SESSION_LOCAL_ID = "session_local_id";     // Local identifier of session
    public static final String COLUMN_NAME_SESSION_ID = "session_id";                   // Id of session
    public static final String COLUMN_NAME_START_DATE = "start_date";                   // Start date of session
    public static final String COLUMN_NAME_ID_DATE = "id_date";                         // Date of id given to session
    /**
     * StorageService.closeSessions skips sessions already marked closed.
     */
    public static final String COLUMN_NAME_CLOSED = "closed";                           // Whether the session is closed
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_SESSION_LOCAL_ID, COLUMN_NAME_SESSION_ID, COLUMN_NAME_START_DATE, COLUMN_NAME_ID_DATE, COLUMN_NAME_CLOSED};
}
