/*
 * A Parcelable.Creator for Credentials. It builds each instance through the Credentials Parcel
 * constructor, which reads the fields in write order, and makes typed arrays for bulk
 * unparcelling.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CredentialsCreator implements Parcelable.Creator {

    @Override
    public Credentials createFromParcel (Parcel in) {
        return createCredentials(in);
    }

    @Override
    public Credentials[] newArray (int size) {
        return newCredentialsArray(size);
    }

    public Credentials createCredentials (Parcel p) {
        return new Credentials(p);
    }

    public Credentials[] newCredentialsArray (int size) {
        return new Credentials[size];
    }

}
