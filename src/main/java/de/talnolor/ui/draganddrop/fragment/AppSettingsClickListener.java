/*
 * Snackbar action for the location-permission prompt that opens the app's system settings screen,
 * using the fragment's context at click time.
 */
package de.talnolor.ui.draganddrop.fragment;

import android.view.View;

import de.talnolor.utils.AndroidUtils;

class AppSettingsClickListener implements View.OnClickListener {

    final DragAndDropFragment fragment;

    AppSettingsClickListener(DragAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AndroidUtils.openAppSettings(fragment.getContext());
    }
}
