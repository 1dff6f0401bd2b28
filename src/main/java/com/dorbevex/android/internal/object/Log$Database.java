/*
 * Turns the current cursor row into a Log by delegating to Log.create(Cursor).
 */
package com.dorbevex.android.internal.object;

import android.database.Cursor;

public final class Log$Database {

    public static Log getLog(final Cursor cursor) {
        return Log.create(cursor);
    }
}
