/*
 * Sets the request's any-time flag to the inverse of the time checkbox, so checked means a
 * specific time, then refreshes the views.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

class TimeCheckListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    TimeCheckListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.request.setAnyTime(!screen.timeCheckBox.isChecked());
        screen.updateViews();
    }
}
