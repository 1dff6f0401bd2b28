/*
 * Names the unless_event table, whose rows tie a trigger configuration and a campaign to a boolean
 * logic value.
 */
package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

abstract class Contracts$CampaignTriggerConfUnlessEventEntry implements BaseColumns {
    public static final String TABLE_NAME = "unless_event"; // NON-NLS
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
     * Lists _ID first, then the trigger configuration, campaign and boolean logic columns.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_TRIGGER_CONF_IDENTIFIER, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_BOOLEAN_LOGIC};
}
