package de.talnolor.ui.planner.combined;

import android.view.View;

/**
 * The combined planner's push interval button: sets up push messages for the connections of the
 * form's request. The push alarms' part sends the subscription; until then the button does
 * nothing, and the planner's layout has none.
 */
class PushIntervalClickListener implements View.OnClickListener {

    final CombinedResultFragment fragment;

    PushIntervalClickListener(CombinedResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
