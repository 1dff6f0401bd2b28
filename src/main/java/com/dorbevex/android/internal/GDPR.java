/*
 * Models one data-access or data-deletion request as a parcelable value holding the user id, a
 * timestamp string and a hex SHA-256 token. requestData builds a fresh request from the current
 * Configuration ids and hands it to RequestServiceHelper. The public four-argument constructor and
 * the Parcel constructor rebuild an existing request. writeToParcel and the Parcel constructor
 * must keep the same field order: user id, date, token, then the type name.
 */
package com.dorbevex.android.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.utils.DateUtils;

import java.security.MessageDigest;
import java.util.Date;

/**
 * GDPR (General Data Protection Regulation) module.
 *
 */
public class GDPR implements Parcelable {
    // Enum for the type of requests
    public enum TYPE {
        ACCESS_DATA,
        DELETE_DATA
    }

    /**
     * Lookup field the Parcelable machinery needs; its createFromParcel delegates to the Parcel
     * constructor below.
     */
    public static final Creator<GDPR> CREATOR = new GDPRCreator();

    // The SDK user ID, if any.
    private String userId;
    // Date of the request.
    private String date;
    // SHA-256 of (deviceId + ":" + userId + ":" + date)
    private String token;
    private TYPE typeOfRequests;

    private GDPR(TYPE typeOfRequests) {
        this.userId = Configuration.getUserId();
        this.date = DateUtils.convertDateTimeToString(new Date());
        // A null user id becomes an empty string, so a device id D with no user at date T hashes
        // "D::T".
        this.token = sha256(Configuration.getDeviceId() + ':' + (this.userId != null ? this.userId : "") + ':' + this.date);
        this.typeOfRequests = typeOfRequests;
    }

    public GDPR(String userId, String date, String token, TYPE typeOfRequests) {
        this.userId = userId;
        this.date = date;
        this.token = token;
        this.typeOfRequests = typeOfRequests;
    }

    /**
     * Hex-encodes the SHA-256 of the UTF-8 bytes with two lowercase digits per byte, giving 64
     * characters; a checked failure from algorithm or charset lookup is rethrown unchecked.
     */
    private static String sha256(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digest = messageDigest.digest(string.getBytes("UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (byte bite : digest) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 gives "ff";
                // single-digit results such as 0x0a ("a") get the leading zero added below.
                String hex = Integer.toHexString(0xff & bite);
                if (hex.length() == 1) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public String getToken() {
        return token;
    }

    public TYPE getTypeOfRequests() {
        return typeOfRequests;
    }

    /**
     * Sends a GDPR request of the given type.
     */
    public static void requestData(TYPE typeOfRequests, RequestServiceHelper requestServiceHelper) {
        GDPR gdpr = new GDPR(typeOfRequests);

        requestServiceHelper.requestGDPRData(gdpr);
    }

    public GDPR(Parcel in) {
        this.userId = in.readString();
        this.date = in.readString();
        this.token = in.readString();
        String type = in.readString();
        // Any stored name other than ACCESS_DATA is read back as DELETE_DATA.
        this.typeOfRequests = type.equals(TYPE.ACCESS_DATA.toString()) ? TYPE.ACCESS_DATA : TYPE.DELETE_DATA;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.date);
        dest.writeString(this.token);
        dest.writeString(this.typeOfRequests.toString());
    }

    @Override public int describeContents() {
        return 0;
    }
}
