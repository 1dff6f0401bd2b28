package de.talnolor.data.request.trainsearch;

import de.talnolor.data.request.RequestResult;

/**
 * A provider that may search without a network, on data kept on the device.
 */
public interface OfflineCapableProvider {

    /**
     * @param tryOffline whether data kept on the device may be searched
     * @return whether the search can run now, and if not, why (DEVICE_OFFLINE)
     */
    RequestResult checkAvailability(boolean tryOffline);

    /**
     * @return whether the search runs on data kept on the device
     */
    boolean isOffline();
}
