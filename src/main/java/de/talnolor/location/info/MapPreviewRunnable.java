/*
 * Waits one second off the UI thread, then posts MapPreviewCreator to the UI thread if the
 * fragment still has a view. An interrupt only cuts the wait short.
 */
package de.talnolor.location.info;

class MapPreviewRunnable implements Runnable {
    final LocationInfoFragment fragment;

    MapPreviewRunnable(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // ignore
        }
        if (!fragment.viewCreated) {
            return;
        }

        fragment.runOnUiThread(new MapPreviewCreator(this));
    }
}
