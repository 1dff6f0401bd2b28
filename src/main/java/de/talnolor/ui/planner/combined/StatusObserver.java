package de.talnolor.ui.planner.combined;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.request.RequestResult;

/**
 * Keeps the request form in place while the last search failed: there are no results to scroll.
 */
class StatusObserver implements Observer<RequestResult> {

    final CombinedResultFragment fragment;

    StatusObserver(CombinedResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable RequestResult result) {
        fragment.setNoScroll(result != null && !result.isSuccessful());
    }
}
