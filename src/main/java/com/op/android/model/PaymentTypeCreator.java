/*
 * Rebuilds PaymentType values from a parcel. It reads one int and uses it as an index into the
 * enum's values, so the writer must store the ordinal.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentTypeCreator implements Parcelable.Creator {

    @Override
    public PaymentType createFromParcel(Parcel in) {
        return readPaymentType(in);
    }

    @Override
    public PaymentType[] newArray(int size) {
        return newPaymentTypeArray(size);
    }

    public PaymentType readPaymentType(Parcel p) {
        // An int outside the range of PaymentType ordinals throws ArrayIndexOutOfBoundsException.
        return PaymentType.values()[p.readInt()];
    }

    public PaymentType[] newPaymentTypeArray(int size) {
        return new PaymentType[size];
    }
}
