package de.talnolor.ui.draganddrop.fragment;

/**
 * Redraws the current position tile after a new position came in.
 */
class CurrentPositionChangedNotifier implements Runnable {

    final CurrentPositionCallback callback;

    CurrentPositionChangedNotifier(CurrentPositionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.adapter.notifyItemChanged(0);
    }
}
