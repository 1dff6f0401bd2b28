/*
 * Removes the stop from the shared train search request when the button is clicked. It then calls
 * updateViews, so the stop field shows empty text.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

import de.talnolor.data.Location2;

class ClearStopListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    ClearStopListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.request.setStop((Location2)null);
        screen.updateViews();
    }
}
