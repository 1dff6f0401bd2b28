/*
 * Kinds of log; Log stores and parcels their ordinals, so reordering the constants changes what
 * stored values mean, and fromOrdinal returns null for an unknown number.
 */
package com.dorbevex.android.internal.object;

import android.support.annotation.Nullable;

public enum Log$Type {
    SYSTEM,
    ERROR,
    CUSTOM,
    AUTOMATIC;

    @Nullable
    public static Log$Type fromOrdinal(final int ordinal) {

        for (final Log$Type logType : Log$Type.values()) {
            if (logType.ordinal() == ordinal) {
                return logType;
            }
        }

        return null;
    }
}
