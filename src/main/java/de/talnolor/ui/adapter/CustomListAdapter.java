package de.talnolor.ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rows of a CustomListView: it asks for every row each time the data change.
 */
public abstract class CustomListAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getItemCount();

    public abstract View getItemView(int index, ViewGroup parent);

    /**
     * @return what the list shows while it has no rows, or null for nothing
     */
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    /**
     * Lets the lists that show this adapter build their rows again.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
