/*
 * Accepts only stored connections that carry the given flag bit; any other kind of history element
 * is rejected.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;

import de.talnolor.data.ConnectionRef;

class FlagFilter implements EntryFilter<ConnectionRef> {

    final int flag;

    FlagFilter(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean accept(@NonNull HistoryElement<ConnectionRef> value) {
        return value instanceof StoredConnection && ((StoredConnection) value).hasFlag(flag);
    }
}
