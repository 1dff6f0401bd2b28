package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Rows of one line of text each; a row's view carries its item as its tag.
 */
public abstract class TextListAdapter<T> extends CustomListAdapter {

    private final Context context;
    private List<? extends T> items = Collections.emptyList();

    public TextListAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getText(T item);

    public void setItems(List<? extends T> items) {
        this.items = items;
        notifyDataChanged();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * @return the item of a row view of this adapter
     */
    public Object getItem(View view) {
        return view.getTag();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public View getItemView(int index, ViewGroup parent) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setText(getText(items.get(index)));
        row.setTag(items.get(index));
        return row;
    }
}
