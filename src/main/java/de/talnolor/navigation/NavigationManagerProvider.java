package de.talnolor.navigation;

import de.talnolor.framework.Screen;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.utils.AndroidUtils;

/**
 * Keeps the app's one running navigation, if any.
 */
public final class NavigationManagerProvider {

    private static NavigationManager manager;

    private NavigationManagerProvider() {
    }

    /**
     * Hands the running navigation, or null if none runs, to the callback.
     */
    public static void requestNavigationManager(Screen owner, NavigationManagerCallback callback) {
        callback.onNavigationManager(manager);
    }

    /**
     * Starts the navigation, in place of any other, and tells the listener on the UI thread once it
     * is ready.
     */
    public static void startNavigation(NavigationManager navigation, final NavigationReadyListener listener) {
        manager = navigation;
        AndroidUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    public static void stopNavigation() {
        manager = null;
    }
}
