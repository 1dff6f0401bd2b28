package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.ui.viewmodel.LocationViewModel;

/**
 * A location by its name, as its view model gives it.
 */
public class LocationView extends TextView {

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewModel(LocationViewModel viewModel) {
        setText(viewModel.getName());
    }
}
