package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

/**
 * Represents the data wallet agreement version.
 */
/*package*/ abstract class Contracts$DataWalletEntry implements BaseColumns {

    /**
     * Unlike most entries, declares no ALL_COLUMNS projection.
     */
    public static final String TABLE_NAME = "data_wallet"; // NON-NLS

    /**
     * Version of the agreement
     */
    public static final String COLUMN_NAME_VERSION = "version";

    /**
     * Content of the agreement (to be displayed to user)
     */
    public static final String COLUMN_NAME_POLICY = "policy";


    /**
     * Define if the user have read the last version of data wallet
     */
    public static final String COLUMN_NAME_IS_READ = "isRead";
}
