/*
 * A parcelable holder for the PSPID, user id, password and passphrase. Setters store values as
 * given, null included. The Parcel constructor and readFromParcel read the four strings in the
 * same order that writeToParcel writes them.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Credentials implements Parcelable {

public static final Parcelable.Creator<Credentials> CREATOR = new CredentialsCreator();
    private String pspId;
    private String userId;
    private String password;
    private String passphrase;

    public Credentials() {
        super();
    }


    public String getPspId() {
        return pspId;
    }
    public void setPspId(String pspId) {
        this.pspId = pspId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassphrase() {
        return passphrase;
    }
    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is PSPID, user id, password, passphrase; readFromParcel relies on exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getPspId());
        out.writeString(getUserId());
        out.writeString(getPassword());
        out.writeString(getPassphrase());
    }

    @Override
    public String toString() {
        return "OPCredentials [PSPID=" + pspId + ", USERID="
                + userId + ", Password=" + password + ", Passphrase="
                + passphrase + "]";
    }

    /**
     * Creates the credentials from a Parcel
     */
    public Credentials(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Overwrites all four fields in write order, so a null written for any field is restored as
     * null.
     */
    public void readFromParcel(Parcel in) {
        setPspId(in.readString());
        setUserId(in.readString());
        setPassword(in.readString());
        setPassphrase(in.readString());
    }

}
