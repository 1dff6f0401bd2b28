package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hears clicks on the rows of a CustomListView.
 */
public interface OnListItemClickListener {

    /**
     * @param parent the list
     * @param view   the row clicked
     * @param position the row's position in the list's adapter
     */
    void onItemClick(ViewGroup parent, View view, int position);
}
