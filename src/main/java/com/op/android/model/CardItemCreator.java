package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CardItem through its Parcel constructor. newArray gives a size-length array of nulls.
 */
final class CardItemCreator implements Parcelable.Creator {

    @Override
    public CardItem createFromParcel(Parcel in) {
        return createCardItem(in);
    }

    @Override
    public CardItem[] newArray(int size) {
        return newCardItemArray(size);
    }

    public CardItem createCardItem(Parcel p) {
        return new CardItem(p);
    }

    public CardItem[] newCardItemArray(int size) {
        return new CardItem[size];
    }

}
