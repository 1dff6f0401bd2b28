/*
 * Handles a line picked in an expanded product row. It opens a LineSubscriptionScreen for that
 * subscription through the navigator, with the fragment's callbackTarget as the screen to return
 * to.
 */
package de.talnolor.location.info;

import android.view.View;

import de.talnolor.data.subscription.LineSubscription;
import de.talnolor.ui.screen.LineSubscriptionScreen;

class MapLineItemCallback implements LineSelectionListener {
    final LocationInfoFragment fragment;

    MapLineItemCallback(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLineSelected(View pView, LineSubscription pSubscription) {
        LineSubscriptionScreen lineSubscription = new LineSubscriptionScreen(fragment.app, fragment.callbackTarget, pSubscription);
        fragment.app.getNavigator().showScreen(lineSubscription, fragment.callbackTarget, 7);
    }
}
