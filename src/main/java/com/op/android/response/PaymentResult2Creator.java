/*
 * Turns a Parcel back into a PaymentResult2 for Android's Parcelable machinery; the two overridden
 * methods only forward to the public helpers, which give the same result when called directly.
 */
package com.op.android.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PaymentResult2 through its Parcel constructor. newArray gives a size-length array of
 * nulls.
 */
final class PaymentResult2Creator implements Parcelable.Creator {

    @Override
    public PaymentResult2 createFromParcel(Parcel in) {
        return createPaymentResult2(in);
    }

    @Override
    public PaymentResult2[] newArray(int size) {
        return newPaymentResult2Array(size);
    }

    public PaymentResult2 createPaymentResult2(Parcel p) {
        return new PaymentResult2(p);
    }

    public PaymentResult2[] newPaymentResult2Array(int size) {
        return new PaymentResult2[size];
    }

}
