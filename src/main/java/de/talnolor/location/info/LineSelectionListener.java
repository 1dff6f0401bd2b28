package de.talnolor.location.info;

import android.view.View;

import de.talnolor.data.subscription.LineSubscription;

/**
 * Hears which line of a location the user picked.
 */
public interface LineSelectionListener {

    void onLineSelected(View view, LineSubscription subscription);
}
