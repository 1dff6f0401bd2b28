package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Contains all information for a received geofencing area
 */
abstract class Contracts$CampaignGeofencingAreaEntry implements BaseColumns {
    /**
     * Each area row points to its trigger configuration and campaign by identifier.
     */
    public static final String TABLE_NAME = "geofencing_areas"; // NON-NLS

    /**
     * Identifier of the trigger configuration
     */
    public static final String COLUMN_NAME_TRIGGER_CONF_IDENTIFIER = "trigger_conf_identifier";
    /**
     * Identifier of the campaign
     */
    public static final String COLUMN_NAME_CAMPAIGN_IDENTIFIER = "campaign_identifier";

    public static final String COLUMN_NAME_AREA_ID = "area_id";                                     // Identifier of area
    public static final String COLUMN_NAME_LATITUDE = "latitude";                                   // Latitude of the center of the fence
    public static final String COLUMN_NAME_LONGITUDE = "longitude";                                 // Longitude of the center of the fence
    /**
     * Radius around the latitude/longitude centre.
     */
    public static final String COLUMN_NAME_RADIUS = "radius";                                       // Radius of the fence

    /**
     * Projection for area reads, including _ID.
     */
    public static final String[] ALL_COLUMNS = {_ID, COLUMN_NAME_TRIGGER_CONF_IDENTIFIER, COLUMN_NAME_CAMPAIGN_IDENTIFIER, COLUMN_NAME_AREA_ID, COLUMN_NAME_LATITUDE, COLUMN_NAME_LONGITUDE, COLUMN_NAME_RADIUS};
}
