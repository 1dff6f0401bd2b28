package de.talnolor.ui.draganddrop.adapter;

import android.view.View;

class CurrentPositionClickListener implements View.OnClickListener {

    final DragAndDropAdapter adapter;
    private final CurrentPositionProvider provider;

    CurrentPositionClickListener(DragAndDropAdapter adapter, CurrentPositionProvider provider) {
        this.adapter = adapter;
        this.provider = provider;
    }

    /**
     * Passes on the position as it is at click time; ignored when no listener has been set.
     */
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onLocationSelected(provider.getPosition());
        }
    }
}
