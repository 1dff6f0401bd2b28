/*
 * Sets the request's any-date flag to the inverse of the date checkbox, because checked means a
 * specific date is wanted. It then refreshes the views.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

class DateCheckListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    DateCheckListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.request.setAnyDate(!screen.dateCheckBox.isChecked());
        screen.updateViews();
    }
}
