/*
 * Hosts every screen in one container that the ScreenNavigator fills. onCreate builds that
 * container, the navigator and the location service, and the AppContext getters return them
 * afterwards. After each screen change the navigator calls onScreenShown, which brings the action
 * bar in line with the screen. A back press goes to the navigator first.
 */
package de.talnolor.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.framework.Screen;
import de.talnolor.location.LocationProviders;
import de.talnolor.location.LocationService;

/**
 * The activity that hosts the app's screens: one container that the ScreenNavigator fills, and the
 * action bar, shown with the screen's title unless the screen brings its own bar.
 */
public abstract class MainActivity extends AppCompatActivity implements TalnolorContext {

    private ScreenNavigator navigator;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because the navigator finds it by id when it replaces one
        // screen's fragment with the next.
        container.setId(R.id.content_frame);
        setContentView(container);
        // Created after setContentView, so that the container with the id is already in the layout
        // when the navigator first shows a screen.
        navigator = new ScreenNavigator(this, R.id.content_frame);
        locationService = LocationProviders.get(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ScreenNavigator getNavigator() {
        return navigator;
    }

    @Override
    public MainActivity getMainActivity() {
        return this;
    }

    @Override
    public LocationService getLocationService() {
        return locationService;
    }

    void onScreenShown(Screen screen) {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar returns null here; then there is nothing to show, hide or
        // title.
        if (actionBar == null) {
            return;
        }
        if (screen.hasDefaultToolbar()) {
            // A screen without a title of its own shows the activity's title.
            actionBar.setTitle(screen.getTitle() != null ? screen.getTitle() : getTitle());
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's own handling, which normally closes it, runs only when the navigator
        // reports that there is nothing to go back to.
        if (!navigator.back()) {
            super.onBackPressed();
        }
    }
}
