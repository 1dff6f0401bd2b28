/*
 * Parcelable creator that Log exposes as CREATOR: it rebuilds a Log through the Parcel constructor
 * and allocates Log arrays.
 */
package com.dorbevex.android.internal.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class creator
 */
final class LogCreator implements Parcelable.Creator {
        @Override
        public Log createFromParcel(Parcel source) {
            return new Log(source);
    }

    @Override
    public Log[] newArray(int size) {
        return new Log[size];
    }
}
