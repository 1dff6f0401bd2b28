/*
 * Predicate that decides which history elements a FilteredList keeps.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;

public interface EntryFilter<T> {

    boolean accept(@NonNull HistoryElement<T> value);
}
