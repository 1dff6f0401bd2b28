package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received trigger configuration
 */
abstract class Contracts$CampaignTriggerConfEntry implements BaseColumns {
    public static final String TABLE_NAME = "triggers_confs"; // NON-NLS

    /**
     * Identifier of the campaign
     */
    public static final String COLUMN_NAME_CAMPAIGN_IDENTIFIER = "campaign_identifier";

    /**
     * StorageService clears the triggered flag of every-time campaigns so they can fire again.
     */
    public static final String COLUMN_NAME_EVERY_TIME = "every_time";                               // whether campaign should be triggered every time or not
    public static final String COLUMN_NAME_BOOLEAN_LOGIC = "boolean_logic";                         // Boolean logic of trigger

    /**
     * Projection for trigger configuration reads.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_EVERY_TIME, COLUMN_NAME_BOOLEAN_LOGIC};
}
