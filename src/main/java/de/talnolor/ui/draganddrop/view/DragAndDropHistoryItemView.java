/*
 * Shows one location history entry as a name beside a star checkbox. Binding an entry stores its
 * location and sets the star without reporting the change. A click on the star then writes the
 * favourite flag to the location history and tells the optional listener.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.app.AppContext;
import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.history.LocationHistory;

/**
 * A tile of the location history: the location's name and a star that marks it as favourite.
 */
public class DragAndDropHistoryItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private final TextView nameView;
    private final CheckBox favoriteView;
    private Location2 location;
    private OnFavoriteClickedListener listener;

    public DragAndDropHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        favoriteView = new CheckBox(context, null, android.R.attr.starStyle);
        // A width of 0 with weight 1 lets the name take all the width the star leaves.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(favoriteView);
    }

    public void setHistoryElement(AppContext context, HistoryElement<Location2> element) {
        location = element.getValue();
        nameView.setText(location.getName());
        // The check listener is removed while the stored flag is applied, so binding, for example
        // a reused tile, neither writes to the history nor tells the listener.
        favoriteView.setOnCheckedChangeListener(null);
        favoriteView.setChecked(element.isFavorite());
        favoriteView.setOnCheckedChangeListener(this);
    }

    public void setOnFavoriteClickedListener(OnFavoriteClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean favorite) {
        LocationHistory.getInstance().setFavorite(location, favorite);
        if (listener != null) {
            listener.onDragEnded(favorite);
        }
    }
}
