package de.talnolor.utils;

import de.talnolor.app.AppContext;
import de.talnolor.app.MainActivity;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.framework.Screen;

/**
 * Takes a screen back to the screen it was opened from, whichever stack that lies on.
 */
public class ScreenNavigationHandler {

    private final ScreenNavigator navigator;
    private final Screen parent;

    public ScreenNavigationHandler(MainActivity activity, ScreenNavigator navigator, AppContext context, Screen screen, Screen parent) {
        this.navigator = navigator;
        this.parent = parent;
    }

    /**
     * @return false if the screen has no parent, and the navigator goes back on its own
     */
    public boolean navigateBack() {
        if (parent == null) {
            return false;
        }
        navigator.showScreen(parent, null, ScreenNavigator.BACK);
        return true;
    }
}
