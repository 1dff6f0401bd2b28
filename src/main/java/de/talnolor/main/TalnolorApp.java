package de.talnolor.main;

import android.content.Intent;
import android.os.Bundle;

import com.norlenor.NorleNor;

import de.talnolor.android.InterAppUriHandler;
import de.talnolor.app.AnalyticsConfiguration;
import de.talnolor.app.MainActivity;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.framework.Screen;
import de.talnolor.ui.planner.combined.PlannerStartScreen;

/**
 * The app's launcher activity and the target of its deep links. It sets the analytics SDK going
 * and lets handleIntent act on its intent; unless that showed a screen or turned the start screen
 * off, it shows the planner.
 */
public class TalnolorApp extends MainActivity {

    private boolean startScreenEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorleNor.init(getApplicationContext(), new AnalyticsConfiguration());
        handleIntent();
        if (startScreenEnabled && getNavigator().getCurrentScreen() == null) {
            showScreen(PlannerStartScreen.create(this), null, "planner", ScreenNavigator.NEW_ROOT);
        }
    }

    /**
     * Acts on the intent the activity was started with: the deep links (VIEW intents of the app's
     * scheme) go to InterAppUriHandler; subclasses handle their own actions.
     *
     * @return true if the intent was handled
     */
    public boolean handleIntent() {
        Intent intent = getIntent();
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) {
            return false;
        }
        return new InterAppUriHandler(this, this, getNavigator(), intent.getData()).handleUri();
    }

    /**
     * @param enabled false if the planner is not to be shown at start
     */
    public void setStartScreenEnabled(boolean enabled) {
        startScreenEnabled = enabled;
    }

    public TalnolorContext getTalnolorContext() {
        return this;
    }

    public void showScreen(Screen screen, Screen parent, String stack, int code) {
        getNavigator().showScreen(screen, parent, stack, code);
    }
}
