/*
 * Holds one visit, built in one of three ways. A new session takes a clock-based local id and
 * copies the app, device, locale and carrier details from Configuration. A stored one is read back
 * from a "sessions" row, and a sent one is rebuilt from a Parcel. The start details are final,
 * while the server session id, the end date and the log list change afterwards. Neither the cursor
 * nor the Parcel carries the end date or the logs, so the end date stays null until updateEndDate
 * runs and the logs stay empty until setLogs is called.
 */
package com.dorbevex.android.internal.object;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A visit to the app: a local id, the server's session id once it is known, the device and app
 * details of its start (the "sessions" table), and its logs while they are being handled.
 */
public final class Session implements Parcelable {

    /**
     * Last id handed out in this process, shared by every new Session; sessions read from the
     * database or from a Parcel do not move it.
     */
    private static long lastLocalId;

    private final long localId;
    private String sessionId;
    private final Date startDate;
    private Date endDate;
    private boolean closed;
    private List<Log> logs = new ArrayList<>();

    private final String appVersion;
    private final int sessionTimeOut;
    private final int buildNumber;
    private final String osVersion;
    private final String languageCode;
    private final String countryCode;
    private final int timeZoneOffset;
    private final String timeZoneName;
    private final String sdkVersion;
    private final int mobileCountryCode;
    private final int mobileNetworkCode;

    /**
     * @param maxBackgroundTime seconds the app may stay in the background within this session
     */
    public Session(int maxBackgroundTime) {
        // The id is taken first because the start date is made from it, so the two always agree to
        // the ms.
        localId = nextLocalId();
        startDate = new Date(localId);
        // Seconds, as given; no conversion is made here.
        sessionTimeOut = maxBackgroundTime;
        appVersion = Configuration.getBundleVersionName();
        buildNumber = Configuration.getBuildNumber();
        osVersion = Configuration.getOs();
        languageCode = Configuration.getLang();
        countryCode = Configuration.getCountryCode();
        timeZoneOffset = Configuration.getTimezoneOffset();
        timeZoneName = Configuration.getTimeZoneName();
        sdkVersion = Configuration.getSdkVersion();
        mobileCountryCode = Configuration.getMcc();
        mobileNetworkCode = Configuration.getMnc();
    }

    /**
     * The local id is the start time in ms, moved on by one when two sessions start within the same
     * ms, so it is unique and never 0 or -1.
     */
    private static synchronized long nextLocalId() {
        // E.g. with lastLocalId 5000 and the clock at 5000 the result is 5001; a later call with
        // the clock at 7000 gives 7000. Synchronized because the static field is shared across
        // threads.
        lastLocalId = Math.max(System.currentTimeMillis(), lastLocalId + 1);
        return lastLocalId;
    }

    /**
     * Column names must match the sessions table. closed is true for any value above zero, and the
     * row does not set the end date or the logs.
     */
    private Session(Cursor cursor) {
        localId = cursor.getLong(cursor.getColumnIndex("session_local_id"));
        sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
        startDate = new Date(cursor.getLong(cursor.getColumnIndex("start_date")));
        closed = cursor.getInt(cursor.getColumnIndex("closed")) > 0;
        appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
        sessionTimeOut = cursor.getInt(cursor.getColumnIndex("sessionTimeOut"));
        buildNumber = cursor.getInt(cursor.getColumnIndex("buildNumber"));
        osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
        languageCode = cursor.getString(cursor.getColumnIndex("languageCode"));
        countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
        timeZoneOffset = cursor.getInt(cursor.getColumnIndex("timeZoneOffset"));
        timeZoneName = cursor.getString(cursor.getColumnIndex("timeZoneName"));
        sdkVersion = cursor.getString(cursor.getColumnIndex("sdkVersion"));
        mobileCountryCode = cursor.getInt(cursor.getColumnIndex("mobileCountryCode"));
        mobileNetworkCode = cursor.getInt(cursor.getColumnIndex("mobileNetworkCode"));
    }

    /**
     * Reads the "sessions" row the cursor points at.
     */
    public static Session create(Cursor cursor) {
        return new Session(cursor);
    }

    public long getLocalId() {
        return localId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The session ends with its last log, or now when it holds none.
     */
    public void updateEndDate() {
        // E.g. logs dated 10:00:05 and 10:00:02 give an end of 10:00:05; their order in the list
        // does not matter.
        Date end = null;
        for (Log log : logs) {
            if (end == null || log.getDate().after(end)) {
                end = log.getDate();
            }
        }
        // With no logs the end is the time of this call, not the start date.
        endDate = end != null ? end : new Date();
    }

    public boolean isClosed() {
        return closed;
    }

    @NonNull
    public List<Log> getLogs() {
        return logs;
    }

    public void setLogs(List<Log> logs) {
        // Null becomes an empty list, keeping the @NonNull promise of getLogs.
        this.logs = logs != null ? logs : new ArrayList<Log>();
    }

    @NonNull
    public List<Log> getNotSentLogs() {
        // A new list, so removing from it leaves the session untouched, but its Log objects are
        // the same ones.
        List<Log> notSent = new ArrayList<>();
        for (Log log : logs) {
            if (!log.isSent()) {
                notSent.add(log);
            }
        }
        return notSent;
    }

    public boolean hasEndSessionLog() {
        // True as soon as any log is an end-of-session log, whether it was sent or not.
        for (Log log : logs) {
            if (log.isEndSession()) {
                return true;
            }
        }
        return false;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getSessionTimeOut() {
        return sessionTimeOut;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getMobileCountryCode() {
        return mobileCountryCode;
    }

    public int getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    @Override
    public String toString() {
        // Prints the log count rather than the logs.
        return "FASession{localId=" + localId + ", sessionId='" + sessionId + "', startDate=" + startDate
                + ", closed=" + closed + ", logs=" + logs.size() + '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    private Session(Parcel in) {
        localId = in.readLong();
        sessionId = in.readString();
        startDate = new Date(in.readLong());
        // Any value other than 1 reads as not closed.
        closed = in.readInt() == 1;
        appVersion = in.readString();
        sessionTimeOut = in.readInt();
        buildNumber = in.readInt();
        osVersion = in.readString();
        languageCode = in.readString();
        countryCode = in.readString();
        timeZoneOffset = in.readInt();
        timeZoneName = in.readString();
        sdkVersion = in.readString();
        mobileCountryCode = in.readInt();
        mobileNetworkCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sessionId may be null; Parcel.writeString accepts null and readString gives null back.
        dest.writeLong(localId);
        dest.writeString(sessionId);
        dest.writeLong(startDate.getTime());
        // Written as 1 or 0 to match the constructor's check for 1.
        dest.writeInt(closed ? 1 : 0);
        dest.writeString(appVersion);
        dest.writeInt(sessionTimeOut);
        dest.writeInt(buildNumber);
        dest.writeString(osVersion);
        dest.writeString(languageCode);
        dest.writeString(countryCode);
        dest.writeInt(timeZoneOffset);
        dest.writeString(timeZoneName);
        dest.writeString(sdkVersion);
        dest.writeInt(mobileCountryCode);
        dest.writeInt(mobileNetworkCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a Session from a Parcel.
     */
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
