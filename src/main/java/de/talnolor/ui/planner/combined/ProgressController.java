package de.talnolor.ui.planner.combined;

import android.view.View;

import de.talnolor.utils.ViewUtils;

/**
 * Shows the progress view while the details are being filled.
 */
class ProgressController {
    private final View view;

    ProgressController(View view) {
        this.view = view;
    }

    void setActive(boolean active) {
        ViewUtils.setVisible(view, active);
    }
}
