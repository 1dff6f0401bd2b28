package de.talnolor.ui.planner.combined;

import android.view.View;
import android.widget.Button;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.utils.ViewUtils;

/**
 * The buttons of the connection details: save, calendar, push alarm and navigation. A saved
 * connection and a set push alarm show their buttons selected.
 */
class DetailsButtonBar {
    final Button saveButton;
    final Button calendarButton;
    final Button pushButton;
    final Button navigateButton;

    DetailsButtonBar(View root) {
        saveButton = root.findViewById(R.id.button_save);
        calendarButton = root.findViewById(R.id.button_calendar);
        pushButton = root.findViewById(R.id.button_push);
        navigateButton = root.findViewById(R.id.button_start_navigation);
    }

    void setSaveButtonState(boolean saved) {
        saveButton.setSelected(saved);
    }

    void setPushButtonUnavailable(boolean unavailable) {
        ViewUtils.setVisible(pushButton, !unavailable);
    }

    /**
     * @param inSections whether the push alarm is set for single sections of the connection
     */
    void setPushButtonInSections(boolean inSections) {
        pushButton.setActivated(inSections);
    }

    void setPushButtonState(boolean alertSet) {
        pushButton.setSelected(alertSet);
    }

    void setNavigationAction(NavigateAction action) {
        navigateButton.setOnClickListener(action);
        navigateButton.setEnabled(action.isAvailable());
    }

    void setNavigateButtonState(boolean navigating) {
        navigateButton.setText(navigating ? R.string.haf_navigate_stop : R.string.haf_navigate_start);
    }
}
