package de.talnolor.utils;

/**
 * What kind of device the app lays its screens out for.
 */
public final class DeviceConfig {

    /**
     * Whether screens are laid out for a tablet; the app has phone layouts alone.
     */
    public static final boolean isTablet = false;

    private DeviceConfig() {
    }
}
