package de.talnolor.ui.planner.combined;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.data.ConnectionList;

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
        if (fragment.pushIntervalButton != null) {
            fragment.pushIntervalButton.setVisibility(connections != null && connections.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
