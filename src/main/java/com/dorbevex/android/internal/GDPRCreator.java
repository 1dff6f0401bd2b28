/*
 * Parcelable.Creator for GDPR: createFromParcel reads through GDPR's Parcel constructor, and
 * newArray allocates an empty typed array.
 */
package com.dorbevex.android.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates GDPR objects from a Parcel.
 */

final class GDPRCreator implements Parcelable.Creator<GDPR> {
    @Override
    public GDPR createFromParcel(Parcel source) {return new GDPR(source);}

    @Override
    public GDPR[] newArray(int size) {return new GDPR[size];}
}
