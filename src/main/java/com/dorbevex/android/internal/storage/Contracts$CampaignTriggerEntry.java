package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received trigger
 */
abstract class Contracts$CampaignTriggerEntry implements BaseColumns {
    /**
     * Trigger rows point to their trigger configuration and campaign by identifier.
     */
    public static final String TABLE_NAME = "triggers"; // NON-NLS

    /**
     * Identifier of the trigger configuration
     */
    public static final String COLUMN_NAME_TRIGGER_CONF_IDENTIFIER = "trigger_conf_identifier";
    /**
     * Identifier of the campaign
     */
    public static final String COLUMN_NAME_CAMPAIGN_IDENTIFIER = "campaign_identifier";

    public static final String COLUMN_NAME_BOOLEAN_LOGIC = "boolean_logic";                         // Boolean logic of trigger
    /**
     * StorageService raises the app launch count each time a start-session log comes from a
     * session.
     */
    public static final String COLUMN_NAME_APP_LAUNCH_COUNT = "app_launch_count";                   // Number of app launches to satisfy

    /**
     * Projection for trigger reads.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_TRIGGER_CONF_IDENTIFIER, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_BOOLEAN_LOGIC, COLUMN_NAME_APP_LAUNCH_COUNT};
}
