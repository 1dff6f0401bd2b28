/*
 * Feeds a RecyclerView in which position 0 is the caller's header view and the other positions are
 * train history entries. The entries are read once, at construction, from the named store and
 * sorted newest first. Each entry row shows the train name and passes its entry to the click
 * listener.
 */
package de.talnolor.trainsearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The train search form as the first row, then the trains opened before (the store that
 * TrainSearchOverviewScreen writes), the last opened first. A click on a train tells the listener.
 */
public class TrainHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ENTRY = 1;

    private final Context context;
    private final View header;
    private final List<TrainHistoryEntry> entries = new ArrayList<>();
    private HistoryItemClickListener listener;

    public TrainHistoryAdapter(Context context, View header)
    {
        this.context = context;
        this.header = header;
        // The store is read only here, so later writes appear only in a new adapter.
        KeyValueStore store = StorageProvider.getStore("TRAIN_HISTORY_STORAGE_NAME");
        for (String key : store.getKeys())
        {
            entries.add(TrainHistoryEntry.fromString(store.get(key)));
        }
        // Comparing b to a puts larger timestamps first, so 200 comes before 100.
        Collections.sort(entries, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    public void setListener(HistoryItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // The extra row is the header, so an empty history still shows the form.
        return entries.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? TYPE_HEADER : TYPE_ENTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = viewType == TYPE_HEADER ? header
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (position > 0)
        {
            // Subtracting one skips the header row: position 1 shows entries[0], the newest entry.
            final TrainHistoryEntry entry = entries.get(position - 1);
            ((TextView) holder.itemView).setText(entry.getTrainName());
            holder.itemView.setOnClickListener(view -> {
                // The listener is read at click time, so a listener set after binding still gets
                // clicks.
                if (listener != null)
                    listener.onHistoryItemClicked(entry);
            });
        }
    }
}
