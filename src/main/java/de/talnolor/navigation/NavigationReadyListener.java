package de.talnolor.navigation;

public interface NavigationReadyListener {

    /**
     * The navigation that was started can be followed now.
     */
    void onReady();
}
