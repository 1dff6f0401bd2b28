package com.norlenor.internal;

import com.dorbevex.android.internal.Hub;

/**
 * Hands the hub built by NorleNor.init to the components created outside of it.
 */
public final class NorleNorInternal {

    private static Hub hub;

    private NorleNorInternal() {}

    public static void setHub(Hub hub) {
        NorleNorInternal.hub = hub;
    }

    /**
     * @return false while the SDK is not initialised; the component is then left untouched.
     */
    public static boolean componentInit(FaInternalComponent component) {
        Hub current = hub;
        if (current == null) {
            return false;
        }
        component.init(current);
        return true;
    }
}
