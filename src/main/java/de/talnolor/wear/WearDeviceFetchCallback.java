/*
 * Hands the nodes found by a capability lookup to a WearDeviceListener, and an empty set on any
 * error, so the listener sees a failed lookup only as no watches.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

import java.util.Collections;

class WearDeviceFetchCallback implements ResultCallback<CapabilityInfo> {
    /**
     * May be null, in which case both results and errors are dropped.
     */
    final WearDeviceListener listener;

    WearDeviceFetchCallback(WearDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(CapabilityInfo capabilityInfo) {
        if (listener != null) listener.onWearDevices(capabilityInfo.getNodes());
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null) listener.onWearDevices(Collections.<Node>emptySet());
    }
}
