package de.talnolor.location;

import android.content.Context;

/**
 * Hands out providers of the app's position; they share one thread for their requests.
 */
public class LocationProviders {

    public static LocationProvider get(Context context) {
        return new LocationProvider(context.getApplicationContext());
    }
}
