/*
 * On a click, reads the location's external content from the fragment's tariff data. It opens that
 * content's URL in a web screen titled after it, shown forward above the fragment's callback
 * target.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.app.MainActivity;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.ExternalContent;
import de.talnolor.webview.WebScreen;

/**
 * Opens the page about the location in the web screen, above the screen the info belongs to.
 */
class ExternalContentClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;

    ExternalContentClickListener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ExternalContent content = fragment.locationData.getTariffData().getExternalContent().getValue();
        // Clicks do nothing until content has been posted; the loader also posts null when the
        // details request fails.
        if (content == null) {
            return;
        }
        WebScreen screen = new WebScreen((MainActivity) fragment.getActivity(), fragment.callbackTarget, content.getUrl(), null, true);
        screen.setTitle(content.getTitle());
        fragment.app.getNavigator().showScreen(screen, fragment.callbackTarget, ScreenNavigator.FORWARD);
    }
}
