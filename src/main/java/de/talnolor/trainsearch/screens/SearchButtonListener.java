/*
 * Forwards the search button's toggle to RequestInputScreen.search, passing along whether the
 * button chose offline mode.
 */
package de.talnolor.trainsearch.screens;

import android.view.View;

import de.talnolor.ui.view.OnSearchListener;

class SearchButtonListener implements OnSearchListener
{
    final RequestInputScreen screen;

    SearchButtonListener(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onToggled(View view, boolean offline)
    {
        screen.search(offline);
    }
}
