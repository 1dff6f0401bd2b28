package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.app.location.LocationPermissionChecker;
import de.talnolor.data.Location2;

/**
 * The tile of the current position, dimmed while the app may not read the position.
 */
public class DragAndDropCurrentPositionItemView extends AppCompatTextView {

    public DragAndDropCurrentPositionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update() {
        setAlpha(new LocationPermissionChecker(getContext()).hasPermission() ? 1f : 0.5f);
    }

    public void setLocation(Location2 location) {
        setText(location.getName());
    }
}
