package de.talnolor.utils;

/**
 * Whether the app lays its screens out for a tablet: screens then show what they open beside
 * themselves instead of in their place. MainActivity sets it from the screen's smallest width.
 */
public final class LayoutMode {

    public static boolean isTabletLayout = false;

    private LayoutMode() {
    }
}
