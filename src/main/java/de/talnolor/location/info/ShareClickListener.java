/*
 * Shares the current location through a ShareDispatcher when the share button is clicked. Nothing
 * happens until a location has been loaded.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.share.ShareContent;
import de.talnolor.share.ShareDispatcher;

class ShareClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;

    ShareClickListener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Location2 loc = (Location2)fragment.locationData.getLocation().getValue();
        if (loc != null) {
            ShareContent.forLocation(fragment.getContext(), loc).shareWith(new ShareDispatcher(fragment.getContext()));
        }
    }
}
