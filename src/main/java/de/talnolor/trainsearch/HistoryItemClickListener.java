package de.talnolor.trainsearch;

/**
 * Hears a click on a row of the train history.
 */
public interface HistoryItemClickListener
{
    void onHistoryItemClicked(TrainHistoryEntry entry);
}
