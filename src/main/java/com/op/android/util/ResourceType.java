package com.op.android.util;

/**
 * Kinds of resources looked up by name
 */

public enum ResourceType {
    /**
     * Each constant selects the matching type segment built in getResourceId.
     */
    ID, STRING, LAYOUT, DRAWABLE, RAW, ATTR,COLOR
}
