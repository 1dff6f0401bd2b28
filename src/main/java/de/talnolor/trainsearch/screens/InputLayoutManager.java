/*
 * Layout manager for the history list that also runs the input screen's first updateViews once the
 * list's children have been laid out. This gives the input widgets their initial values from the
 * request.
 */
package de.talnolor.trainsearch.screens;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class InputLayoutManager extends LinearLayoutManager
{
    private boolean firstLayout = true;
    final RequestInputScreen screen;

    InputLayoutManager(RequestInputScreen screen, Context context)
    {
        super(context);
        this.screen = screen;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        super.onLayoutChildren(recycler, state);

        // The flag limits this to the first layout pass; later passes do not call updateViews
        // again.
        if (firstLayout)
        {
            screen.updateViews();
            firstLayout = false;
        }
    }
}
