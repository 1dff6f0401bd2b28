/*
 * Handles taps in the overview result list by fetching the adapter item at the tapped position.
 * Only when that item is a Journey does it open its details, with the overview as callback and
 * request code 7.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Journey;

class OverviewItemClickListener implements AdapterView.OnItemClickListener
{
    final TrainSearchOverviewScreen screen;

    OverviewItemClickListener(TrainSearchOverviewScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        Object selectedItem = screen.adapter.getItem(position);
        // Items of any other type are ignored.
        if (selectedItem instanceof Journey)
            screen.openDetails((Journey)selectedItem, screen, 7);
    }
}
