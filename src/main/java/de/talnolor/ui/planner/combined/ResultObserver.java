/*
 * Observes the bottom screen's result list and shows the push interval button only when the list
 * is non-null and holds at least one connection, which PushIntervalClickListener needs to read the
 * first and last results.
 */
package de.talnolor.ui.planner.combined;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionList;
import de.talnolor.utils.ViewUtils;

/**
 * Offers the push interval setup once the results hold connections.
 */
class ResultObserver implements Observer<ConnectionList> {

    final CombinedResultFragment fragment;

    ResultObserver(CombinedResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable ConnectionList connections) {
        ViewUtils.setVisible(fragment.pushIntervalButton, connections != null && connections.size() > 0);
    }
}
