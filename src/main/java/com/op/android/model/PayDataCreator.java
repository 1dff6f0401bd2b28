/*
 * A Parcelable.Creator for PayData. It builds each instance through the PayData Parcel
 * constructor, which reads the nested card and the remaining fields in write order, and makes
 * typed arrays.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayDataCreator implements Parcelable.Creator {

    @Override
    public PayData createFromParcel(Parcel in) {
        return createPayData(in);
    }

    @Override
    public PayData[] newArray(int size) {
        return newPayDataArray(size);
    }



    public PayData createPayData(Parcel p) {
        return new PayData(p);
    }

    public PayData[] newPayDataArray(int size) {
        return new PayData[size];
    }

}
