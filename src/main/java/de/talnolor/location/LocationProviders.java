package de.talnolor.location;

import android.content.Context;

/**
 * Hands out the app's one location provider.
 */
public class LocationProviders {

    private static LocationProvider provider;

    public static synchronized LocationProvider get(Context context) {
        if (provider == null) {
            provider = new LocationProvider(context.getApplicationContext());
        }
        return provider;
    }
}
