/*
 * Rebuilds CardBrand values from a parcel. It reads one int and uses it as an index into
 * CardBrand.values(), so the writer must store the ordinal.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BrandCreator implements Parcelable.Creator {

    @Override
    public CardBrand createFromParcel(Parcel in) {
        return readBrand(in);
    }

    @Override
    public CardBrand[] newArray(int size) {
        return newBrandArray(size);
    }

    public CardBrand readBrand(Parcel p) {
        // An int outside the range of CardBrand ordinals throws ArrayIndexOutOfBoundsException.
        return CardBrand.values()[p.readInt()];
    }

    public CardBrand[] newBrandArray(int size) {
        return new CardBrand[size];
    }

}
