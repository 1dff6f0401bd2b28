package de.talnolor.ui.adapter;

import android.view.View;

/**
 * The rows of an ExpandView: a header that stays, and the rows that expanding shows below it.
 */
public abstract class ExpandableAdapter extends CustomListAdapter {

    public abstract View getHeaderView();
}
