/*
 * Parcelable creator that Details exposes as CREATOR: it rebuilds a Details through the Parcel
 * constructor and allocates Details arrays.
 */
package com.dorbevex.android.internal.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class creator
 */
final class DetailsCreator implements Parcelable.Creator {
        @Override
        public Details createFromParcel(Parcel source) {
            return new Details(source);
    }

    @Override
    public Details[] newArray(int size) {
        return new Details[size];
    }
}
