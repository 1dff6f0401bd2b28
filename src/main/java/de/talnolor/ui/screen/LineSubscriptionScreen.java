package de.talnolor.ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContext;
import de.talnolor.data.subscription.LineSubscription;
import de.talnolor.framework.Screen;
import de.talnolor.location.info.LineStatusLineView;

/**
 * A line the user picked: its signet, line id and current status.
 */
public class LineSubscriptionScreen extends Screen {

    private final LineSubscription subscription;

    /**
     * @param parent the screen that opens it
     */
    public LineSubscriptionScreen(AppContext appContext, Screen parent, LineSubscription subscription) {
        super(appContext);
        this.subscription = subscription;
        setTitle(subscription.getLine().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new LineStatusLineView(getContext(), subscription.getLine(), false);
    }
}
