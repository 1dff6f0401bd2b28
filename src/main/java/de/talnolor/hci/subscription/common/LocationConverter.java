package de.talnolor.hci.subscription.common;

import de.talnolor.data.Location2;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.net.hci.HciRequests;

/**
 * A location as the HCI requests name it: a station by its id, else by its name.
 */
public final class LocationConverter {

    private LocationConverter() {
    }

    public static HCILocation convert(Location2 location) {
        return HciRequests.location(location);
    }
}
