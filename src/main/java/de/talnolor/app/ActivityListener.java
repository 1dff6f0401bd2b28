package de.talnolor.app;

import android.content.Intent;

/**
 * Hears the results of activities that a screen started for a result.
 */
public interface ActivityListener {

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
