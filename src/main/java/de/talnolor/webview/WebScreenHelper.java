package de.talnolor.webview;

import android.view.Menu;
import android.view.MenuItem;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.MainActivity;
import de.talnolor.framework.Screen;
import de.talnolor.utils.ScreenNavigationHandler;

/**
 * The web screen's helper: it takes the back key to the screen (handleBack) and, when the screen
 * asks for it, offers the reload action in the action bar.
 */
class WebScreenHelper implements Screen.ActionHandler {
    final WebScreen webScreen;
    final boolean reloadAction;

    WebScreenHelper(final WebScreen webScreen, boolean reloadAction) {
        this.webScreen = webScreen;
        this.reloadAction = reloadAction;
        MainActivity activity = (MainActivity) webScreen.appContext;
        webScreen.setNavigationHandler(new ScreenNavigationHandler(activity, activity.getNavigator(), activity, webScreen, webScreen.parentScreen) {
            @Override
            public boolean navigateBack() {
                webScreen.handleBack();
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (reloadAction) {
            menu.add(Menu.NONE, R.id.menu_webview_reload, Menu.NONE, R.string.haf_webview_reload);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_webview_reload) {
            return false;
        }
        webScreen.postRunnable();
        return true;
    }

    /**
     * Loads the page again (after an error, the page last asked for).
     */
    void execute() {
        webScreen.reload();
    }
}
