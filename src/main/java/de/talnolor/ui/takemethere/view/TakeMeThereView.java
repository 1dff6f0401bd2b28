/*
 * Rebuilds a row of buttons from the view model's current items each time show() is called and
 * passes the tapped item to the listener. setListener must come before show(), which reads the
 * view model.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereViewModel;

/**
 * A bar with a button for each take-me-there destination.
 */
public class TakeMeThereView extends LinearLayout {

    private OnItemSelectedListener listener;
    private TakeMeThereViewModel viewModel;

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param screenName the screen that shows the bar
     */
    public void setListener(OnItemSelectedListener listener, TakeMeThereViewModel viewModel, String screenName) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    /**
     * Shows the bar with the destinations as they are now.
     */
    public void show() {
        // Clears the earlier buttons so repeated calls do not add them twice.
        removeAllViews();
        for (TakeMeThereItem item : viewModel.getItems()) {
            Button button = new Button(getContext());
            button.setText(item.getName());
            button.setOnClickListener(new ItemClickListener(item));
            addView(button);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Each button holds its own item; the listener field is read at tap time, so a later
     * setListener call also applies to buttons already shown.
     */
    private class ItemClickListener implements OnClickListener {

        private final TakeMeThereItem item;

        ItemClickListener(TakeMeThereItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onItemSelected(item);
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(TakeMeThereItem item);
    }
}
