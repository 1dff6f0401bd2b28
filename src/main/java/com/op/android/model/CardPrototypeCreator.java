package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CardPrototype through its Parcel constructor. newArray gives a size-length array of nulls.
 */
final class CardPrototypeCreator implements Parcelable.Creator {

    @Override
    public CardPrototype createFromParcel(Parcel in) {
        return createCardPrototype(in);
    }

    @Override
    public CardPrototype[] newArray(int size) {
        return newCardPrototypeArray(size);
    }

    public CardPrototype createCardPrototype(Parcel p) {
        return new CardPrototype(p);
    }

    public CardPrototype[] newCardPrototypeArray(int size) {
        return new CardPrototype[size];
    }

}
