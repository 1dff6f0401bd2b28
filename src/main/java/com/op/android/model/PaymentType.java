package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a brand is paid: by card, or by direct debit from a German, Austrian or Dutch account.
 * Parcelled by ordinal (see PaymentTypeCreator).
 */
public enum PaymentType implements Parcelable {
    CreditCard,
    DebitCardDE,
    DebitCardAT,
    DebitCardNL;

    public static final Parcelable.Creator<PaymentType> CREATOR = new PaymentTypeCreator();

    /**
     * The three direct-debit brands give their debit type, every other brand CreditCard, null
     * gives null.
     */
    public static PaymentType fromBrand(CardBrand brand) {
        if (brand == null) {
            return null;
        }
        switch (brand) {
            case DIRECTDEBITS_DE:
                return DebitCardDE;
            case DIRECTDEBITS_AT:
                return DebitCardAT;
            case DIRECTDEBITS_NL:
                return DebitCardNL;
            default:
                return CreditCard;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }
}
