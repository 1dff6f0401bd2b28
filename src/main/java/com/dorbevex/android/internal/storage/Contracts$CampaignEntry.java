package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received campaign
 */
abstract class Contracts$CampaignEntry implements BaseColumns {

    public static final String TABLE_NAME = "campaigns"; // NON-NLS

    /**
     * Other campaign tables refer to a campaign by this value in their campaign_identifier column,
     * not by _ID.
     */
    public static final String COLUMN_NAME_IDENTIFIER = "identifier";                   // Unique identifier of campaign
    public static final String COLUMN_NAME_HAS_TRIGGER = "has_trigger";                 // whether this campaign has trigger or not
    public static final String COLUMN_NAME_NAME = "name";                               // Name of campaign
    public static final String COLUMN_NAME_START_DATE = "start_date";                   // Start date of campaign
    public static final String COLUMN_NAME_END_DATE = "end_date";                       // End date of campaign
    public static final String COLUMN_NAME_TYPE = "type";                               // Type of campaign
    public static final String COLUMN_NAME_CONTENT = "content";                         // Content of the campaign
    public static final String COLUMN_NAME_VIEWED = "viewed";                           // whether campaign was viewed
    public static final String COLUMN_NAME_TRIGGERED = "triggered";                     // whether campaign was triggered
    public static final String COLUMN_NAME_CANCELED = "canceled";                       // whether campaign was canceled
    public static final String COLUMN_NAME_IN_APP_DELAY = "in_app_delay";               // The campaign in app delay

    /**
     * Projection for campaign reads, starting with _ID; a new column must be added here as well as
     * to the table.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_IDENTIFIER, COLUMN_NAME_HAS_TRIGGER, COLUMN_NAME_NAME, COLUMN_NAME_START_DATE, COLUMN_NAME_END_DATE, COLUMN_NAME_TYPE, COLUMN_NAME_CONTENT, COLUMN_NAME_VIEWED, COLUMN_NAME_TRIGGERED, COLUMN_NAME_CANCELED, COLUMN_NAME_IN_APP_DELAY};

}
