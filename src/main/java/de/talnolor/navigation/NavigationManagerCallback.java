package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.navigation.manager.NavigationManager;

public interface NavigationManagerCallback {

    /**
     * @param manager the running navigation, or null if none runs
     */
    void onNavigationManager(@Nullable NavigationManager manager);
}
