/*
 * Lists the four actions a payment can take, and provides a parcel creator that restores them by
 * ordinal.
 */
package com.op.android.model;

import android.os.Parcelable;

public enum ActionType {
    NewPayment,
    NewPaymentWithSaveAlias,
    PaymentWithAlias,
    NewAlias;

    static final Parcelable.Creator<ActionType> CREATOR = new ActionTypeCreator();
}
