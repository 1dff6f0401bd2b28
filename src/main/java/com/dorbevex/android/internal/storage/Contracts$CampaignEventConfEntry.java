package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received event configuration
 */
abstract class Contracts$CampaignEventConfEntry implements BaseColumns {
    /**
     * Rows point to their trigger and campaign by identifier, not by _ID.
     */
    public static final String TABLE_NAME = "event_conf"; // NON-NLS

    /**
     * Identifier of the trigger
     */
    public static final String COLUMN_NAME_TRIGGER_IDENTIFIER = "trigger_identifier";
    /**
     * Identifier of the campaign
     */
    public static final String COLUMN_NAME_CAMPAIGN_IDENTIFIER = "campaign_identifier";

    public static final String COLUMN_NAME_IDENTIFIER = "identifier";                               // Identifier of the event configuration
    public static final String COLUMN_NAME_THRESHOLD = "threshold";                                 // Threshold number (benchmark)
    /**
     * Compared with threshold using operator to decide whether the event condition is met.
     */
    public static final String COLUMN_NAME_COUNT = "count";                                         // How many times this event has been counted
    public static final String COLUMN_NAME_OPERATOR = "operator";                                   // Operator for comparison between threshold and count

    /**
     * Projection for event configuration reads; it includes _ID.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_TRIGGER_IDENTIFIER, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_IDENTIFIER, COLUMN_NAME_THRESHOLD, COLUMN_NAME_COUNT, COLUMN_NAME_OPERATOR};
}
