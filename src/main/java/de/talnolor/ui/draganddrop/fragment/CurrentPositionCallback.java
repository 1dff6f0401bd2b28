/*
 * Holds the location shown in the current-position row, serving it to the adapter as its provider
 * and receiving fresh fixes as a position callback. Each fix replaces the stored position, or a
 * placeholder from LocationUtils does when the fix is null. A notifier is then posted to the UI
 * thread.
 */
package de.talnolor.ui.draganddrop.fragment;

import de.talnolor.data.Location2;
import de.talnolor.location.listener.PositionCallback;
import de.talnolor.ui.draganddrop.adapter.CurrentPositionProvider;
import de.talnolor.utils.AndroidUtils;
import de.talnolor.utils.LocationUtils;

class CurrentPositionCallback implements PositionCallback, CurrentPositionProvider {

    private Location2 position;
    final DragAndDropFragment fragment;
    private boolean hasPermission;

    CurrentPositionCallback(DragAndDropFragment fragment, boolean hasPermission, Location2
            position) {
        this.fragment = fragment;
        this.hasPermission = hasPermission;
        this.position = position;
    }

    void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public Location2 getPosition() {
        return position;
    }

    void setPosition(Location2 position) {
        this.position = position;
    }

    @Override
    public void onLocationChanged(Location2 currentPosition, int i) {
        // A null fix resets the row to the placeholder instead of keeping the previous location.
        position = currentPosition != null ? currentPosition : LocationUtils.createCurrentPosition(fragment.getContext());
        // The refresh is posted rather than run here, so views are touched only on the UI thread
        // whichever thread delivers the fix.
        AndroidUtils.runOnUiThread(new CurrentPositionChangedNotifier(this));
    }
}
