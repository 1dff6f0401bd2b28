package de.talnolor.ui.view;

import android.view.View;

/**
 * Hears the search of an OnlineOfflineSearchButton.
 */
public interface OnSearchListener {

    /**
     * @param offline whether the data on the device is to be searched rather than the server
     */
    void onToggled(View view, boolean offline);
}
