/*
 * Names the gdpr table and its type, identifier, date and token columns, all kept protected, with
 * no column list.
 */
package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Table contents for {@value #TABLE_NAME}
 */
abstract class Contracts$GDPR implements BaseColumns {
    protected static final String TABLE_NAME = "gdpr";
    protected static final String COLUMN_TYPE = "type";
    protected static final String COLUMN_IDENTIFIER = "identifier";
    protected static final String COLUMN_DATE = "date";
    protected static final String COLUMN_TOKEN = "token";
}
