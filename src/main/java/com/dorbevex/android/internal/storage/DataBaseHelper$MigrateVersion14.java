/*
 * Upgrades an existing log and session store to schema version 14 in one pass driven by doIt. The
 * pass adds device and app metadata columns to sessions and fills every session row with one
 * snapshot of the current device state. It then rewrites each log's log_details from a
 * TYPE/DETAILS wrapper into plain content. Finally it adds a byte_size column and fills it per log
 * from lengths of the already rewritten fields. The Context given at construction is the only
 * state, used solely for the session snapshot.
 */
package com.dorbevex.android.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.Nullable;

import com.dorbevex.android.internal.utils.DateUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataBaseHelper$MigrateVersion14 {
    /**
     * Keys of the old log_details wrapper: TYPE chooses how the value under DETAILS is unwrapped.
     */
    static final String KEY_TYPE = "TYPE";
    static final String KEY_DETAILS = "DETAILS";

    private final Context context;

    DataBaseHelper$MigrateVersion14(final Context context) {
        this.context = context;
    }

    /**
     * Fills byte_size for each log row with a sum of field lengths, mostly character counts. It
     * must run after byte_size exists and after log_details has been rewritten, so the size
     * reflects the new content.
     */
    private void updateEveryRowOfByteSizeColumnInLogsTable(final SQLiteDatabase db) {
        final String QUERY = "SELECT * FROM logs";
        final Cursor logCursor = db.rawQuery(QUERY, null);
        if (logCursor != null) {
            try {
                while (logCursor.moveToNext()) {
                    final int logId = logCursor.getInt(logCursor.getColumnIndex("_id"));
                    // log_type is read as a number and measured by its decimal digits, so 42
                    // counts as 2.
                    final long logTypeLength = String
                            .valueOf(logCursor.getLong(logCursor.getColumnIndex("log_type")))
                            .length();

                    final long date = logCursor.getLong(logCursor.getColumnIndex("log_date"));
                    final String dateString = DateUtils.convertDateTimeToString(new Date(date));
                    // A null formatted date counts as 0.
                    final long logDateLength = dateString != null ? dateString.length() : 0;

                    final long logNameLength = logCursor.getString(logCursor.getColumnIndex("log_name")).length();

                    long logDetailsLength = 0;
                    // Details that do not parse as a JSON object are logged and contribute 0 to
                    // the size.
                    try {
                        final String logDetails = logCursor.getString(logCursor.getColumnIndex("log_details"));
                        final JSONObject jsonObject = new JSONObject(logDetails);
                        logDetailsLength = countCharactersLengthJSONObject(jsonObject);
                    } catch (final JSONException e) {
                        DataBaseHelper.logger.d(e.getLocalizedMessage());
                    }

                    final String user_id = logCursor.getString(logCursor.getColumnIndex("log_user_id"));
                    final long logUserIdLength = user_id != null ? user_id.length() : 0;

                    // Example: type 3 (1), a 19-character date (19), name "open" (4), details
                    // {"a":"xy"} (3) and user id "u1" (2) give 29.
                    final long byteSize = logTypeLength + logDateLength + logNameLength + logDetailsLength + logUserIdLength;

                    // One UPDATE per row, matched on _id; only numeric values are spliced into the
                    // statement.
                    db.execSQL("UPDATE logs SET byte_size = "
                            .concat(String.valueOf(byteSize))
                            .concat(" WHERE _id = ")
                            .concat(String.valueOf(logId))
                            .concat(";"));
                }
            } finally {
                logCursor.close();
            }
        }
    }

    /**
     * Sums the key lengths and the byte lengths of the leaf values of a JSON value,
     * recursing into objects and arrays.
     */
    private long countCharactersLengthJSONObject(final Object jsonObject) {
        // Example: {"a":"xy","b":[1,22]} gives key a 1 plus "xy" 2, then key b 1 plus 1 and 2 from
        // the array, for 7 in total.
        int length = 0;
        if (jsonObject == null) {
            return length;
        }

        if (jsonObject instanceof JSONObject) {
            final JSONObject json = (JSONObject) jsonObject;
            for (final Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                try {
                    length += key.length() + countCharactersLengthJSONObject(json.get(key));
                } catch (final JSONException ignored) {

                }
            }
        } else if (jsonObject instanceof JSONArray) {
            final JSONArray array = (JSONArray) jsonObject;
            for (int i = 0; i < array.length(); i++) {
                try {
                    length += countCharactersLengthJSONObject(array.get(i));
                } catch (final JSONException ignored) {

                }
            }
        } else {
            // Leaves are measured in bytes of the platform default charset, so a non-ASCII
            // character can count more than once, while keys are counted in characters.
            length += String.valueOf(jsonObject).getBytes().length;
        }

        return length;
    }

    /**
     * Rewrites every log_details value through transformLogDetailsContent. A row whose details
     * fail to parse is logged and then stored as an empty object, "{}".
     */
    private void migrateLogDetailsColumnInLogTable(final SQLiteDatabase db) {
        String[] columns = {"_id", "log_details"};
        final Cursor logCursor = db.query("logs", columns, null, null, null, null, null, null);
        if (logCursor != null) {
            try {
                while (logCursor.moveToNext()) {
                    final int logId = logCursor.getInt(logCursor.getColumnIndex("_id"));
                    String logDetailsString = logCursor.getString(logCursor.getColumnIndex("log_details"));
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(logDetailsString);
                    } catch (final Exception e) {
                        DataBaseHelper.logger.d(e.toString());
                    }
                    // A null from a failed parse still yields an empty object here, so toString
                    // below has a value to write.
                    final JSONObject updatedJsonObject = this.transformLogDetailsContent(jsonObject);

                    final ContentValues contentValues = new ContentValues(1);
                    contentValues.put("log_details", updatedJsonObject.toString());
                    // The row is matched by its _id passed as a bound argument.
                    db.update("logs", contentValues, "_id=?", new String[]{String.valueOf(logId)});
                }
            } finally {
                logCursor.close();
            }
        }
    }

    /**
     * Unwraps one old details wrapper. TYPE "STRING" puts DETAILS under an empty key, so
     * {"TYPE":"STRING","DETAILS":"hi"} becomes {"":"hi"}. TYPE "JSON" returns the nested object
     * itself. Any other case gives a new empty object, never null.
     */
    JSONObject transformLogDetailsContent(@Nullable final JSONObject jsonObject) {
        JSONObject content = new JSONObject();
        if (jsonObject != null) {
            final String type = jsonObject.optString(KEY_TYPE);
            // optString yields an empty string when TYPE is missing, so such rows fall through to
            // the empty object.
            if (!"".equals(type)) {
                final Object details = jsonObject.opt(KEY_DETAILS);
                // TYPE is trimmed before matching, so " STRING " also matches.
                if ("STRING".equals(type.trim())) {
                    if (details != null) {
                        try {
                            content = new JSONObject().put("", details);
                        } catch (final JSONException e) {
                            DataBaseHelper.logger.d(e.getLocalizedMessage());
                        }
                    }

                } else if ("JSON".equals(type.trim())) {
                    if (details instanceof JSONObject) {
                        // For type JSON, DETAILS must be a nested object; any other value gives
                        // an empty object.
                        content = (JSONObject) details;
                    }
                }
            }
        }
        return content;
    }

    /**
     * Adds eleven session columns and fills them for all existing rows.
     */
    private void updateSessionTable(final SQLiteDatabase db) {
        PackageInfo pinfo = null;
        try {
            // If the package cannot be found, pinfo stays null and both appVersion and buildNumber
            // are written as null.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            DataBaseHelper.logger.d("cannot load version name ".concat(e.toString()));
        }
        // The columns must be added before the UPDATE below can set them.
        db.execSQL("ALTER TABLE sessions ADD COLUMN appVersion TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN sessionTimeOut INTEGER;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN buildNumber INTEGER;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN osVersion TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN languageCode TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN countryCode TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN timeZoneOffset INTEGER;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN timeZoneName TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN sdkVersion TEXT;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN mobileCountryCode INTEGER;");
        db.execSQL("ALTER TABLE sessions ADD COLUMN mobileNetworkCode INTEGER;");

        // With no WHERE clause, every session row receives the same values as of the moment of
        // migration. sessionTimeOut is set to 120 and countryCode to null. Before Android N the
        // locale comes from the older single locale field, otherwise from the first entry of the
        // locale list. timeZoneOffset is the current offset in milliseconds divided by 1000, so an
        // offset of 3600000 ms is stored as 3600.
        db.execSQL("UPDATE sessions SET " +
                        "appVersion =?, sessionTimeOut=?, buildNumber=?, osVersion=?, languageCode=?, " +
                        "countryCode=?, timeZoneOffset=?, timeZoneName=?, sdkVersion=?, " +
                        "mobileCountryCode=?, mobileNetworkCode=?",
                new Object[] {
                        pinfo != null ? pinfo.versionName : null,
                        2 * 60,
                        pinfo != null ? pinfo.versionCode : null,
                        Build.VERSION.RELEASE,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                                ? context.getResources().getConfiguration().locale.toString()
                                : context.getResources().getConfiguration().getLocales().get(0).toString(),
                        null,
                        TimeZone.getDefault().getOffset(new java.util.Date().getTime()) / 1000,
                        TimeZone.getDefault().getID(),
                        "6.3.2",
                        context.getResources().getConfiguration().mcc,
                        context.getResources().getConfiguration().mnc});
    }

    /**
     * Session columns come first. The details rewrite must precede the byte_size fill so sizes are
     * computed on the rewritten content.
     */
    public void doIt(final SQLiteDatabase db) {
        this.updateSessionTable(db);
        this.migrateLogDetailsColumnInLogTable(db);
        // The column has to exist before the per-row UPDATE fills it.
        db.execSQL("ALTER TABLE logs ADD COLUMN byte_size INTEGER;");
        this.updateEveryRowOfByteSizeColumnInLogsTable(db);
    }
}
