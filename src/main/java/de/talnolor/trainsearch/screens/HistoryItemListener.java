/*
 * Handles a tapped history entry by copying its train name into the request and then starting an
 * online search with search(false).
 */
package de.talnolor.trainsearch.screens;

import de.talnolor.trainsearch.HistoryItemClickListener;
import de.talnolor.trainsearch.TrainHistoryEntry;

class HistoryItemListener implements HistoryItemClickListener
{
    final RequestInputScreen screen;

    HistoryItemListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onHistoryItemClicked(TrainHistoryEntry entry)
    {
        // A NumberFormatException from the entry is swallowed, so the search still runs with
        // whatever train name the request already held.
        try {
            screen.request.setTrainName(entry.getTrainName());
        } catch (NumberFormatException ex) {
            // ignore malformed history entries
        }

        screen.search(false);
    }
}
