package com.norlenor;

import com.dorbevex.android.internal.GDPR;
import com.dorbevex.android.internal.GDPR.TYPE;

public final class NorleNor$GDPR {

    /**
     * Both requests are dropped before init. Otherwise they go to the hub's request service helper
     * with the matching GDPR.TYPE.
     */
    public static void requestToAccessMyData() {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            GDPR.requestData(
                    GDPR.TYPE.ACCESS_DATA,
                    NorleNor.hub.getRequestServiceHelper()
            );
        }
    }

    public static void requestToDeleteMyData() {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            GDPR.requestData(
                    GDPR.TYPE.DELETE_DATA,
                    NorleNor.hub.getRequestServiceHelper()
            );
        }
    }
}
