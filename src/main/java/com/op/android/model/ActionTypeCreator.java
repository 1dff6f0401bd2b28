/*
 * Rebuilds ActionType values from a parcel. It reads one int and uses it as an index into the
 * enum's values, so whatever wrote the parcel must have stored the constant's ordinal.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionTypeCreator implements Parcelable.Creator {

    @Override
    public ActionType createFromParcel(Parcel in) {
        return readActionType(in);
    }

    @Override
    public ActionType[] newArray(int size) {
        return newActionTypeArray(size);
    }

    public ActionType readActionType(Parcel p) {
        // The int must be 0 to 3, since ActionType has four constants; any other value throws
        // ArrayIndexOutOfBoundsException.
        return ActionType.values()[p.readInt()];
    }

    public ActionType[] newActionTypeArray(int size) {
        return new ActionType[size];
    }

}
