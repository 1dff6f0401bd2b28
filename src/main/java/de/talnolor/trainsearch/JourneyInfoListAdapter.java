/*
 * Adapts journeys to single-line text rows in a ListView, each showing the journey's name and then
 * its first and last stop as FormatUtils writes them. The adapter has three states. A set message
 * replaces all rows with one message row. Loading with no journeys yet shows one loading row.
 * Otherwise there is one row per journey.
 */
package de.talnolor.trainsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.utils.FormatUtils;

import java.util.Collections;
import java.util.List;

/**
 * The trains of a train search, one row each (name, first and last call); in their place a
 * message row (an error), or a loading row while the search runs.
 */
public class JourneyInfoListAdapter extends BaseAdapter
{
    private final AppContext appContext;
    private List<? extends Journey> items = Collections.emptyList();
    private String message;
    private boolean loading;

    public JourneyInfoListAdapter(AppContext appContext)
    {
        this.appContext = appContext;
    }

    /**
     * This does not call notifyDataSetChanged, so the list redraws only after setMessage,
     * setLoading or a notify by the caller.
     */
    public void setItems(List<? extends Journey> items)
    {
        this.items = items;
    }

    public void setMessage(String message)
    {
        this.message = message;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A message takes precedence: with a message set the count is 1 even when journeys exist.
        // Loading does not hide journeys already present, so 3 journeys while loading still gives
        // 3 rows.
        return message != null || (loading && items.isEmpty()) ? 1 : items.size();
    }

    /**
     * @return the journey of the row, or the text of a message or loading row
     */
    @Override
    public Object getItem(int position)
    {
        // The checks run in the same order as in getCount, so position 0 maps to the single
        // message or loading row.
        if (message != null)
            return message;
        if (loading && items.isEmpty())
            return appContext.getContext().getString(R.string.haf_message_loading_data);
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused as it is, because every row is the same simple_list_item_1
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(appContext.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        Object item = getItem(position);
        row.setText(item instanceof Journey ? describe((Journey) item) : item.toString());
        return row;
    }

    private CharSequence describe(Journey journey)
    {
        List<Stop> stops = journey.getStops();
        // A journey with no stops, or a null stop list, shows only its name.
        if (stops == null || stops.isEmpty())
            return journey.getName();
        Stop first = stops.get(0);
        Stop last = stops.get(stops.size() - 1);
        return journey.getName() + "  " + FormatUtils.formatLeg(appContext.getContext(), first, last);
    }
}
