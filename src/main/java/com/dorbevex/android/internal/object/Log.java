/*
 * Holds one log event: its type, date, name, Details, optional user id, the owning session's local
 * id, a database id, a sent flag and a precomputed size. New logs come from the session-based
 * factories, and existing ones are read back from a database row or a parcel. The private
 * constructor fills in defaults and, for new logs, computes the size. isValid gates save, which
 * inserts a row into the logs table, and toSend turns the log into the JSON object used for
 * sending, with the details unwrapped by Details.toSend.
 */
package com.dorbevex.android.internal.object;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorbevex.android.EventNameValidator;
import com.dorbevex.android.internal.utils.DateUtils;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Log implements Parcelable {
    /**
     * Name length limit passed to the event name validator in isValid.
     */
    static final int MAXIMUM_SIZE_NAME = 255;
    public static final Parcelable.Creator CREATOR = new LogCreator();
    private final Ln logger = new Ln(this.getClass());
    private final long databaseId;
    private final long sessionLocalId;
    private final Log$Type logType;
    @NonNull
    private final Date date;
    @NonNull
    private final String name;
    @NonNull
    private final Details details;
    @Nullable
    private final String userId;
    private final boolean sent;
    /**
     * Size from calculateRequestSizeOfTheLog for new logs, or the stored byte_size column for rows
     * read back.
     */
    @NonNull
    private final long numberOfCharacters;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other.
     */
    public Log(Parcel in) {
        databaseId = in.readLong();
        sessionLocalId = in.readLong();
        logType = Log$Type.fromOrdinal(in.readInt());
        date = new Date(in.readLong());
        name = in.readString();
        details = in.readParcelable(Details.class.getClassLoader());
        // The flag byte is 1 when userId was null; the string is still read so the parcel position
        // stays aligned.
        boolean userIdIsNull = in.readByte() == 1;
        String userId = in.readString();
        this.userId = userIdIsNull ? null : userId;
        sent = in.readInt() == 1;
        numberOfCharacters = in.readLong();
    }

    /**
     * Null arguments get defaults: database id 0, the current time, empty details, not sent, and a
     * size computed from the fields. The size is assigned last because
     * calculateRequestSizeOfTheLog reads logType, date, name, details and userId, which must
     * already be set.
     */
    private Log(Long databaseId,
                Long sessionLocalId,
                Log$Type logType,
                Date date,
                @NonNull String name,
                Details details,
                @Nullable String userId,
                Boolean sent,
                Long numberOfCharacters) {

        this.databaseId = databaseId != null ? databaseId : 0;
        this.sessionLocalId = sessionLocalId;
        this.logType = logType;
        this.date = date != null ? date : new Date();
        this.name = name;
        this.details = details != null ? details : Details.create();
        this.userId = userId;
        this.sent = sent != null ? sent : false;
        this.numberOfCharacters = numberOfCharacters != null ? numberOfCharacters : calculateRequestSizeOfTheLog();
    }

    /**
     * Reads one row by column name. The details text goes through Details.unserialize, so
     * malformed JSON becomes empty details, and the stored byte_size is kept instead of being
     * recomputed.
     */
    public static Log create(final Cursor cursor) {

        final long databaseId = cursor.getLong(cursor.getColumnIndex("_id"));
        final long sessionLocalId = cursor.getLong(cursor.getColumnIndex("session_local_id"));
        final Log$Type logType = Log$Type.fromOrdinal(cursor.getInt(cursor.getColumnIndex("log_type")));
        final Date date = new Date(cursor.getLong(cursor.getColumnIndex("log_date")));
        final String name = cursor.getString(cursor.getColumnIndex("log_name"));
        final Details details = Details.unserialize(cursor.getString(cursor.getColumnIndex("log_details")));
        final String userId = cursor.getString(cursor.getColumnIndex("log_user_id"));
        final boolean sent = cursor.getInt(cursor.getColumnIndex("log_sent")) == 1;
        final long numberOfCharacters = cursor.getLong(cursor.getColumnIndex("byte_size"));

        return new Log(databaseId,
                sessionLocalId,
                logType,
                date,
                name,
                details,
                userId,
                sent,
                numberOfCharacters);
    }

    /**
     * The four session factories differ only in how the details are built. They pass no database
     * id, sent flag or size, so the constructor applies its defaults and computes the size. The
     * date is epoch milliseconds and gets unboxed, so it must not be null.
     */
    public static Log create(final Session session,
                             final Log$Type logType,
                             final Long date,
                             final String name,
                             final String details,
                             final String userId) {

        return new Log(null,
                session.getLocalId(),
                logType,
                new Date(date),
                name,
                Details.create(details),
                userId,
                null,
                null);
    }

    public static Log create(final Session session,
                             final Log$Type logType,
                             final Long date,
                             final String name,
                             final Map<String, Object> details,
                             final String userId) {

        return new Log(null,
                session.getLocalId(),
                logType,
                new Date(date),
                name,
                Details.create(details),
                userId,
                null,
                null);
    }

    public static Log create(final Session session,
                             final Log$Type logType,
                             final Long date,
                             final String name,
                             final JSONObject details,
                             final String userId) {

        return new Log(null,
                session.getLocalId(),
                logType,
                new Date(date),
                name,
                Details.create(details),
                userId,
                null,
                null);
    }

    public static Log create(final Session session,
                             final Log$Type logType,
                             final Long date,
                             final String name,
                             final String userId) {

        return new Log(null,
                session.getLocalId(),
                logType,
                new Date(date),
                name,
                Details.create(),
                userId,
                null,
                null);
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public long getSessionLocalId() {
        return sessionLocalId;
    }

    public Log$Type getLogType() {
        return logType;
    }

    @NonNull
    public Date getDate() {
        return date;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Details getDetails() {
        return details;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public boolean isSent() {
        return sent;
    }

    boolean isEndSession() {
        return "FALogNameEndSession".equals(name);
    }

    /**
     * May return null, and the size calculation then counts zero bytes for the date.
     */
    @Nullable
    String convertDateToString() {
        return DateUtils.convertDateTimeToString(date);
    }

    public long getNumberOfCharacters() {
        return numberOfCharacters;
    }

    @Override
    public String toString() {

        return "FALog{" +
                "databaseId=" + databaseId +
                ", sessionLocalId=" + sessionLocalId +
                ", logType=" + logType +
                ", date=" + date +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                ", userId='" + userId + '\'' +
                ", sent='" + sent + '\'' +
                ", numberOfCharacters='" + numberOfCharacters + '\'' +
                '}';
    }

    /**
     * Adds the byte lengths of the type name ("null" when absent), the formatted date, the name
     * and the user id, plus the details' charactersLength. Example: type CUSTOM (6), name "tap"
     * (3), empty details (0) and no user id (0) give 9 plus the length of the date string.
     */
    private long calculateRequestSizeOfTheLog() {

        long logSize = 0L;
        logSize += String.valueOf(logType).getBytes().length;
        String convertedDate = convertDateToString();
        logSize += convertedDate != null ? convertedDate.getBytes().length : 0;
        logSize += name != null ? name.getBytes().length : 0;
        logSize += details.charactersLength();
        logSize += userId != null ? userId.getBytes().length : 0;

        return logSize;
    }

    /**
     * A null result from EventNameValidator for the name makes the log invalid, and then the
     * details are not checked.
     */
    public boolean isValid() {

        boolean isValid = true;

        if (EventNameValidator.validateEventName(MAXIMUM_SIZE_NAME, name) == null) {
            isValid = false;
        } else if (!details.isValid()) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Writes nothing for an invalid log. Otherwise it inserts a row with the type as its ordinal,
     * the date in milliseconds, the details as JSON text and sent as 1 or 0, and reports success
     * when insert does not return -1. The log's own databaseId is not among the inserted values.
     */
    public boolean save(final SQLiteOpenHelper sqLiteOpenHelper) {

        boolean isSaved = false;

        if (this.isValid()) {

            final SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();

            values.put("log_type", logType.ordinal());
            values.put("log_name", name);
            values.put("log_date", date.getTime());
            values.put("session_local_id", sessionLocalId);
            values.put("log_details", details.serialize());
            values.put("log_user_id", userId);
            values.put("log_sent", sent ? 1 : 0);
            values.put("byte_size", numberOfCharacters);

            isSaved = database.insert("logs", null, values) != -1;

            if (isSaved) {
                logger.d(this.toString() + " inserted in the queue.");
            }
        }

        return isSaved;
    }

    /**
     * Builds the sending payload. A null userId or a null details result leaves that key out, as
     * org.json put does with null values. A JSONException, such as one from details.toSend, stops
     * the puts where it occurs, so later keys such as logName are missing from the returned
     * object.
     */
    public JSONObject toSend() {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logDate", convertDateToString());
            jsonObject.put("logType", logType.ordinal());
            jsonObject.put("logUserId", userId);
            jsonObject.put("logDetails", details.toSend());
            jsonObject.put("logName", name);

        } catch (JSONException exception) {
            logger.e("Cannot of JSON of FALog", exception);
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the userId null flag before the string; the Parcel constructor reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(databaseId);
        dest.writeLong(sessionLocalId);
        dest.writeInt(logType.ordinal());
        dest.writeLong(date.getTime());
        dest.writeString(name);
        dest.writeParcelable(details, flags);
        dest.writeByte((byte) (userId == null ? 1 : 0));
        dest.writeString(userId);
        dest.writeInt(sent ? 1 : 0);
        dest.writeLong(numberOfCharacters);
    }

    /**
     * Compares dates by millisecond value and userId with null-safe equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Log fALog = (Log) o;

        return (databaseId == fALog.databaseId) &&
                (sessionLocalId == fALog.sessionLocalId) &&
                (sent == fALog.sent) &&
                (numberOfCharacters == fALog.numberOfCharacters) &&
                (logType == fALog.logType) &&
                (date.getTime() == fALog.date.getTime()) &&
                name.equals(fALog.name) &&
                details.equals(fALog.details) &&
                (userId == null ? fALog.userId == null : userId.equals(fALog.userId));

    }
}
