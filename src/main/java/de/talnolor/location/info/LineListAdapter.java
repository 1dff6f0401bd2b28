/*
 * Feeds an expandable list: the given header view, then one LineStatusLineView per product, built
 * anew on each getItemView call. Clicking a row wraps its product in a LineSubscription and hands
 * it, with the clicked view, to the selection listener.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.Product;
import de.talnolor.data.subscription.LineSubscription;
import de.talnolor.ui.adapter.ExpandableAdapter;

import java.util.List;

/**
 * A product group's row as header, and below it one row per line with its signet and status; a
 * line's row tells the listener that the line was picked.
 */
public class LineListAdapter extends ExpandableAdapter {

    private final Context context;
    private final View header;
    /**
     * Kept by reference, so the item count follows changes to the caller's list.
     */
    private final List<Product> lines;
    private LineSelectionListener listener;

    public LineListAdapter(Context context, View header, List<Product> lines) {
        this.context = context;
        this.header = header;
        this.lines = lines;
    }

    public void setLineSelectionListener(LineSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getHeaderView() {
        return header;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public View getItemView(int index, ViewGroup parent) {
        final Product line = lines.get(index);
        LineStatusLineView view = new LineStatusLineView(context, line, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows exist; with none
                // set, the click is ignored.
                if (listener != null) {
                    listener.onLineSelected(v, new LineSubscription(line));
                }
            }
        });
        return view;
    }
}
