/*
 * Shows a take-me-there destination as a text tile under the destination's name; setting an item
 * changes only the text and keeps no reference to the item.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.data.takemethere.TakeMeThereItem;

/**
 * A tile of a take-me-there destination, under its name.
 */
public class DragAndDropTakeMeThereItemView extends AppCompatTextView {

    public DragAndDropTakeMeThereItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTakeMeThereItem(TakeMeThereItem item) {
        setText(item.getName());
    }
}
