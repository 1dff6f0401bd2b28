/*
 * Copies the country checkbox state into the request. When checked, the screen's configured
 * country filter is applied; when unchecked, null is passed. The views are not refreshed
 * afterwards.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

class CountryCheckListener implements View.OnClickListener
{
    final RequestInputScreen screen;

    CountryCheckListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.request.setCountryFilter(screen.countryCheckBox.isChecked() ? screen.countryFilter : null);
    }
}
