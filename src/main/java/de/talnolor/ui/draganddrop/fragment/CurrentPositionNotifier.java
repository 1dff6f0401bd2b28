package de.talnolor.ui.draganddrop.fragment;

/**
 * Redraws the current position tile with the placeholder position.
 */
class CurrentPositionNotifier implements Runnable {

    final DragAndDropFragment fragment;

    CurrentPositionNotifier(DragAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyItemChanged(0);
    }
}
