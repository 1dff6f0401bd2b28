package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received campaign event
 */
abstract class Contracts$CampaignEventEntry implements BaseColumns {
    /**
     * Each event row points to its event configuration and campaign by identifier.
     */
    public static final String TABLE_NAME = "events"; // NON-NLS

    /**
     * Identifier of the event configuration
     */
    public static final String COLUMN_NAME_EVENT_CONF_IDENTIFIER = "event_conf_identifier";
    /**
     * Identifier of the campaign
     */
    public static final String COLUMN_NAME_CAMPAIGN_IDENTIFIER = "campaign_identifier";

    public static final String COLUMN_NAME_NAME = "name";                               // Name of the event
    /**
     * Marks events that act as unless conditions rather than ordinary triggering events.
     */
    public static final String COLUMN_NAME_IS_UNLESS_EVENT = "is_unless_event";         // Is that an unless_event
    public static final String COLUMN_NAME_TYPE = "type";                               // Type of event
    public static final String COLUMN_NAME_DETAIL_STRING = "detail_string";             // Detail of the event
    public static final String COLUMN_NAME_DETAIL_HASH = "detail_hash";                 // Hashed detail of the event
    /**
     * Only meaningful for rows where is_unless_event is set.
     */
    public static final String COLUMN_NAME_UNLESS_EVENT_TRIGGERED = "unless_event_triggered"; // Whether the unless event has already been triggered

    /**
     * Projection for event reads; a new column must be listed here too.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_EVENT_CONF_IDENTIFIER, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_NAME, COLUMN_NAME_IS_UNLESS_EVENT, COLUMN_NAME_TYPE, COLUMN_NAME_DETAIL_STRING, COLUMN_NAME_DETAIL_HASH, COLUMN_NAME_UNLESS_EVENT_TRIGGERED};
}
