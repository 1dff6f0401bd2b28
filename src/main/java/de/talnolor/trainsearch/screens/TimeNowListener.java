/*
 * Passes null to the date/time controller's setDateTime. It then clears the any-time and any-date
 * flags only for the rows that are visible, and refreshes the widgets.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

class TimeNowListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    TimeNowListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.requestView.setDateTime(null);

        if (screen.timeVisible)
            screen.request.setAnyTime(false);
        if (screen.dateTimeVisible)
            screen.request.setAnyDate(false);

        screen.updateViews();
    }
}
