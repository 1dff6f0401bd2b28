/*
 * Forwards the observed loading flag to the product lines adapter, which shows progress in its
 * empty view. A null value counts as not loading.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class ProgressObserver implements Observer {
    final LocationInfoFragment fragment;

    ProgressObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object isProgress) {
        onProgressChanged((Boolean)isProgress);
    }

    public void onProgressChanged(@Nullable Boolean inProgress) {
        fragment.productLinesAdapter.setProgressMode(inProgress != null ? inProgress.booleanValue() : false);
    }
}
