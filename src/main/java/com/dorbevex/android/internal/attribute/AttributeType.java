/*
 * Kinds of value an attribute holds; requests send the constant's name.
 */
package com.dorbevex.android.internal.attribute;

public enum AttributeType {
    STRING,
    INTEGER,
    LONG,
    DOUBLE,
    FLOAT,
    BIG_DECIMAL,
    BOOLEAN
}
