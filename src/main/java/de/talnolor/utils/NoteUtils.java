package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.sncbnmbs.R;

/**
 * The notes that screens show below their content.
 */
public final class NoteUtils {

    private NoteUtils() {
    }

    /**
     * @return the note of the location info
     */
    public static CharSequence getLocationNote(Context context) {
        return context.getText(R.string.haf_location_note);
    }
}
