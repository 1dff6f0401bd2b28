package de.talnolor.utils;

import android.content.Context;
import android.location.Location;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * @return the current position (type 98) with no coordinates: the placeholder while none is
     * known
     */
    public static Location2 createCurrentPosition(Context context) {
        Location2 position = new Location2(context.getString(R.string.haf_current_position));
        position.setType(98);
        return position;
    }

    /**
     * @return the current position (type 98) at the device's position
     */
    public static Location2 createCurrentPosition(Context context, Location fix) {
        Location2 position = createCurrentPosition(context);
        position.setLatitude((int) Math.round(fix.getLatitude() * 1000000));
        position.setLongitude((int) Math.round(fix.getLongitude() * 1000000));
        return position;
    }
}
