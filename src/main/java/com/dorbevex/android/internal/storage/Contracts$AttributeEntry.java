package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Table {@value #TABLE_NAME} contains the user attributes and their types.
 */
abstract class Contracts$AttributeEntry implements BaseColumns {
    /**
     * Table {@value #TABLE_NAME} name.
     */
    public static final String TABLE_NAME = "user_attribute";

    /**
     * COLUMN_NAME_ATTRIBUTES_VALUE column represent the value of the attribute.
     */
    public static final String COLUMN_NAME_ATTRIBUTES_VALUE = "attribute_value";
    /**
     * COLUMN_NAME_ATTRIBUTES_TYPE column represent the type of attribute.
     */
    public static final String COLUMN_NAME_ATTRIBUTES_TYPE = "attribute_type";
    /**
     * COLUMN_NAME_ATTRIBUTES_KEY column represent the name of the attribute.
     */
    public static final String COLUMN_NAME_ATTRIBUTES_KEY = "attribute_key";
    /**
     * {@value #COLUMN_NAME_ATTRIBUTES_ADDED_TIME} is the time the attribute was added
     */
    public static final String COLUMN_NAME_ATTRIBUTES_ADDED_TIME = "attribute_added_time";
    /**
     * {@value #COLUMN_NAME_ATTRIBUTES_ACTION_TYPE} is the action type applied to the attribute
     */
    public static final String COLUMN_NAME_ATTRIBUTES_ACTION_TYPE = "action_type";
    /**
     * Each attribute row also stores a customer id and its type.
     */
    public static final String COLUMN_NAME_ATTRIBUTES_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NAME_ATTRIBUTES_CUSTOMER_ID_TYPE = "customer_id_type";

    /**
     * Projection for attribute reads. It leaves out _ID, so rows read with it carry no row id; a
     * new column must be listed here or these reads will not return it.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_NAME_ATTRIBUTES_CUSTOMER_ID,
            COLUMN_NAME_ATTRIBUTES_CUSTOMER_ID_TYPE,
            COLUMN_NAME_ATTRIBUTES_KEY,
            COLUMN_NAME_ATTRIBUTES_VALUE,
            COLUMN_NAME_ATTRIBUTES_TYPE,
            COLUMN_NAME_ATTRIBUTES_ACTION_TYPE,
            COLUMN_NAME_ATTRIBUTES_ADDED_TIME};
}
