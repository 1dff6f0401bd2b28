/*
 * Opens the local SQLite database and builds or upgrades its schema through a chain of numbered
 * migration steps. onCreate and onUpgrade both call migrate, which runs every step whose version
 * threshold lies between the old and the target version, in ascending order. The step to 11 drops
 * and recreates the base tables, the step to 12 adds data_wallet, the step to 13 adds gdpr, and
 * the step to 14 hands off to DataBaseHelper$MigrateVersion14. Table definitions are assembled
 * once, in a static block, from shared SQL fragments.
 */
package com.dorbevex.android.internal.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.utils.Ln;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Package-visible so the version 14 migration class can log through the same logger.
     */
    static final Ln logger = new Ln(DataBaseHelper.class);

    /**
     * Name passed to SQLiteOpenHelper for the database file.
     */
    private static final String DATABASE_NAME = "faagent";

    /**
     * Kept only to hand to the version 14 migration.
     */
    private final Context context;

    /**
     * Each fragment starts with a space so that plain concatenation separates tokens: "id" +
     * TEXT_TYPE + COMMA_SEP yields "id TEXT , ".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = " , ";
    private static final String NOT_NULL = " NOT NULL";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    private static final String IF_NOT_EXISTS = "IF NOT EXISTS ";
    /**
     * With SQLite's FAIL conflict clause, a duplicate value aborts the current statement with an
     * error, but rows it already changed are kept.
     */
    private static final String UNIQUE = " UNIQUE ON CONFLICT FAIL";
    private static final String CREATE_TABLE = "CREATE TABLE ";

    /**
     * Target schema version, also used by onCreate as the upper bound of the migration chain.
     */
    private final int databaseVersion;

    /**
     * Defaults to 14, the highest version that migrate has a step for.
     */
    protected DataBaseHelper(@NonNull final Context context) {
        this(context, 14);
    }

    /**
     * SQLiteOpenHelper compares this version with the one stored in the file to decide between
     * onCreate and onUpgrade. It rejects values below 1.
     */
    protected DataBaseHelper(@NonNull final Context context, final int databaseVersion) {
        super(context, DATABASE_NAME, null, databaseVersion);
        this.databaseVersion = databaseVersion;
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Starting from 0 runs every step up to the target, so with a target of 12 only the steps
        // to 11 and 12 run.
        this.migrate(db, 0, this.databaseVersion);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Example: an upgrade from 12 to 14 runs only the steps to 13 and 14.
        this.migrate(db, oldVersion, newVersion);
    }

    /**
     * The checks are independent ifs rather than else-ifs, so one call can run several steps.
     * Their order matters, because the step to 14 alters the sessions and logs tables created by
     * the step to 11.
     */
    private void migrate(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Any upgrade from below 11 rebuilds the base tables, discarding their rows.
        if (oldVersion < 11 && newVersion >= 11) {
            migrateVersionLessThan11(db);
        }
        if (oldVersion < 12 && newVersion >= 12) {
            migrateVersionLessThan12(db);
        }
        if (oldVersion < 13 && newVersion >= 13) {
            migrateVersionLessThan13(db);
        }
        if (oldVersion < 14 && newVersion >= 14) {
            new DataBaseHelper$MigrateVersion14(this.context).doIt(db);
        }
    }

    /**
     * Migrates the database to version 11 from a previous version.
     *
     * @param db The database to migrate.
     */
    private void migrateVersionLessThan11(final SQLiteDatabase db) {
        // IF EXISTS lets the drops succeed on a fresh database. Dropping first is needed because
        // the CREATE statements below carry no IF NOT EXISTS and would fail on an existing table.
        // The data_wallet and gdpr tables are not touched here.
        db.execSQL("DROP TABLE IF EXISTS sessions");
        db.execSQL("DROP TABLE IF EXISTS logs");

        db.execSQL("DROP TABLE IF EXISTS campaigns");

        db.execSQL("DROP TABLE IF EXISTS triggers_confs");
        db.execSQL("DROP TABLE IF EXISTS unless_event");
        db.execSQL("DROP TABLE IF EXISTS triggers");

        db.execSQL("DROP TABLE IF EXISTS event_conf");
        db.execSQL("DROP TABLE IF EXISTS events");

        db.execSQL("DROP TABLE IF EXISTS geofencing_areas");

        db.execSQL("DROP TABLE IF EXISTS user_attribute");
        db.execSQL("DROP TABLE IF EXISTS fa_push_message");

        db.execSQL(CREATE_SESSIONS_TABLE);
        db.execSQL(CREATE_LOGS_TABLE);

        db.execSQL(CREATE_CAMPAIGNS_TABLE);

        db.execSQL(CREATE_TRIGGER_CONF_TABLE);
        db.execSQL(CREATE_TRIGGER_CONF_UNLESS_EVENT_TABLE);
        db.execSQL(CREATE_TRIGGER_TABLE);

        db.execSQL(CREATE_EVENT_CONF_TABLE);
        db.execSQL(CREATE_EVENT_TABLE);

        db.execSQL(CREATE_GEOFENCING_AREA_TABLE);

        db.execSQL(CREATE_ATTRIBUTE_TABLE);
        db.execSQL(CREATE_FOLLOW_PUSH_TABLE);
    }

    /**
     * Migrates the database to version 12 from a previous version.
     *
     * @param db The database to migrate.
     */
    private void migrateVersionLessThan12(final SQLiteDatabase db) {
        // Plain CREATE with no IF NOT EXISTS, so it fails if data_wallet already exists.
        db.execSQL(CREATE_DATA_WALLET_TABLE);
    }

    /**
     * Migrates the database to version 13 from a previous version.
     *
     * @param db The database to migrate.
     */
    private void migrateVersionLessThan13(final SQLiteDatabase db) {
        // The gdpr definition includes IF NOT EXISTS, so this step does nothing if the table is
        // already present.
        db.execSQL(CREATE_GDPR_TABLE);
    }

    @Override
    public synchronized void close() {
        // Delegates unchanged to SQLiteOpenHelper, keeping its synchronized close.
        super.close();
    }

    //region Create Table Strings
    private static final String CREATE_FOLLOW_PUSH_TABLE;
    private static final String CREATE_ATTRIBUTE_TABLE;
    private static final String CREATE_DATA_WALLET_TABLE;
    private static final String CREATE_SESSIONS_TABLE;
    private static final String CREATE_LOGS_TABLE;
    private static final String CREATE_CAMPAIGNS_TABLE;
    private static final String CREATE_TRIGGER_CONF_TABLE;
    private static final String CREATE_TRIGGER_CONF_UNLESS_EVENT_TABLE;
    private static final String CREATE_TRIGGER_TABLE;
    private static final String CREATE_EVENT_CONF_TABLE;
    private static final String CREATE_EVENT_TABLE;
    private static final String CREATE_GEOFENCING_AREA_TABLE;
    private static final String CREATE_GDPR_TABLE;

    static {
        // Yields "... added_time TEXT ,  PRIMARY KEY ( id) );". The table-level key makes id
        // unique, so a second message with the same id is rejected.
        CREATE_FOLLOW_PUSH_TABLE = CREATE_TABLE + "fa_push_message" + "(" +
                "id" + TEXT_TYPE + COMMA_SEP +
                "type" + TEXT_TYPE + COMMA_SEP +
                "data" + TEXT_TYPE + COMMA_SEP +
                "state" + INTEGER_TYPE + COMMA_SEP +
                "added_time" + TEXT_TYPE + COMMA_SEP +
                PRIMARY_KEY + " ( " + "id" + ") " + ");";

        // A composite key over customer_id, attribute_key, attribute_value and action_type. Two
        // rows may share a key as long as the value or the action differs.
        CREATE_ATTRIBUTE_TABLE = CREATE_TABLE + "user_attribute" + "(" +
                "customer_id" + TEXT_TYPE + COMMA_SEP +
                "customer_id_type" + TEXT_TYPE + COMMA_SEP +
                "attribute_key" + TEXT_TYPE + COMMA_SEP +
                "attribute_value" + TEXT_TYPE + COMMA_SEP +
                "attribute_type" + TEXT_TYPE + COMMA_SEP +
                "attribute_added_time" + INTEGER_TYPE + COMMA_SEP +
                "action_type" + TEXT_TYPE + COMMA_SEP +
                PRIMARY_KEY + " ( " + "customer_id" + COMMA_SEP + "attribute_key" + COMMA_SEP + "attribute_value" + COMMA_SEP + "action_type" + ") " +
                ");";

        // The CHECK limits isRead to 0 or 1, and version must be non-null and unique.
        CREATE_DATA_WALLET_TABLE = CREATE_TABLE + "data_wallet" + "(" +
                "version" + TEXT_TYPE + PRIMARY_KEY + NOT_NULL + COMMA_SEP +
                "policy" + TEXT_TYPE + NOT_NULL + COMMA_SEP +
                "isRead" + INTEGER_TYPE + NOT_NULL + " CHECK (isRead IN (0,1))" +
                ");";

        // In SQLite, _id INTEGER PRIMARY KEY aliases the rowid, so an insert without _id gets the
        // next id. Version 14 appends more columns to this table.
        CREATE_SESSIONS_TABLE = CREATE_TABLE + "sessions" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "session_local_id" + INTEGER_TYPE + COMMA_SEP +
                "session_id" + TEXT_TYPE + COMMA_SEP +
                "start_date" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "id_date" + INTEGER_TYPE + COMMA_SEP +
                "closed" + INTEGER_TYPE +
                ");";

        // log_name and log_date are NOT NULL, and the version 14 migration reads both from every
        // row. log_details holds the JSON text that migration rewrites, and byte_size is added
        // there.
        CREATE_LOGS_TABLE = CREATE_TABLE + "logs" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "session_local_id" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "log_type" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "log_details" + TEXT_TYPE + COMMA_SEP +
                "log_name" + TEXT_TYPE + NOT_NULL + COMMA_SEP +
                "log_user_id" + TEXT_TYPE + COMMA_SEP +
                "log_date" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "log_sent" + INTEGER_TYPE + NOT_NULL +
                ");";

        // identifier carries the FAIL conflict clause, so inserting a second campaign with the
        // same identifier raises an error.
        CREATE_CAMPAIGNS_TABLE = CREATE_TABLE + "campaigns" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "identifier" + TEXT_TYPE + UNIQUE + COMMA_SEP +
                "has_trigger" + INTEGER_TYPE + COMMA_SEP +
                "name" + TEXT_TYPE + COMMA_SEP +
                "start_date" + INTEGER_TYPE + COMMA_SEP +
                "end_date" + INTEGER_TYPE + COMMA_SEP +
                "type" + TEXT_TYPE + COMMA_SEP +
                "content" + TEXT_TYPE + COMMA_SEP +
                "viewed" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "triggered" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "canceled" + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                "in_app_delay" + INTEGER_TYPE + NOT_NULL +
                ");";

        // campaign_identifier is unique, allowing one trigger configuration per campaign.
        CREATE_TRIGGER_CONF_TABLE = CREATE_TABLE + "triggers_confs" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + UNIQUE + COMMA_SEP +
                "every_time" + INTEGER_TYPE + COMMA_SEP +
                "boolean_logic" + TEXT_TYPE +
                ");";

        // trigger_conf_identifier is declared INTEGER here and is unique per row.
        CREATE_TRIGGER_CONF_UNLESS_EVENT_TABLE = CREATE_TABLE + "unless_event" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "trigger_conf_identifier" + INTEGER_TYPE + UNIQUE + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + COMMA_SEP +
                "boolean_logic" + TEXT_TYPE +
                ");";

        CREATE_TRIGGER_TABLE = CREATE_TABLE + "triggers" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "trigger_conf_identifier" + TEXT_TYPE + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + COMMA_SEP +
                "boolean_logic" + TEXT_TYPE + COMMA_SEP +
                "app_launch_count" + INTEGER_TYPE +
                ");";


        // Per-event thresholds and counters, linked to a trigger and a campaign by text
        // identifiers with no foreign-key constraint.
        CREATE_EVENT_CONF_TABLE = CREATE_TABLE + "event_conf" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "trigger_identifier" + TEXT_TYPE + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + COMMA_SEP +
                "identifier" + TEXT_TYPE + COMMA_SEP +
                "threshold" + INTEGER_TYPE + COMMA_SEP +
                "count" + INTEGER_TYPE + COMMA_SEP +
                "operator" + TEXT_TYPE +
                ");";

        CREATE_EVENT_TABLE = CREATE_TABLE + "events" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "event_conf_identifier" + TEXT_TYPE + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + COMMA_SEP +
                "name" + TEXT_TYPE + COMMA_SEP +
                "is_unless_event" + INTEGER_TYPE + COMMA_SEP +
                "type" + INTEGER_TYPE + COMMA_SEP +
                "detail_string" + TEXT_TYPE + COMMA_SEP +
                "detail_hash" + TEXT_TYPE + COMMA_SEP +
                "unless_event_triggered" + INTEGER_TYPE +
                ");";

        // latitude and longitude are stored as REAL floating point and radius as INTEGER.
        CREATE_GEOFENCING_AREA_TABLE = CREATE_TABLE + "geofencing_areas" + "(" +
                "_id" + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP +
                "trigger_conf_identifier" + TEXT_TYPE + COMMA_SEP +
                "campaign_identifier" + TEXT_TYPE + COMMA_SEP +
                "area_id" + TEXT_TYPE + COMMA_SEP +
                "latitude" + REAL_TYPE + COMMA_SEP +
                "longitude" + REAL_TYPE + COMMA_SEP +
                "radius" + INTEGER_TYPE +
                ");";

        // Uses IF NOT EXISTS, unlike the other definitions, and token is the non-null primary key.
        CREATE_GDPR_TABLE = CREATE_TABLE + IF_NOT_EXISTS + "gdpr" + " ( " +
                "token" + TEXT_TYPE + PRIMARY_KEY + NOT_NULL + COMMA_SEP +
                "type" + TEXT_TYPE + NOT_NULL + COMMA_SEP +
                "date" + TEXT_TYPE + NOT_NULL + COMMA_SEP +
                "identifier" + TEXT_TYPE +
                ");";
    }
    //endregion
}
