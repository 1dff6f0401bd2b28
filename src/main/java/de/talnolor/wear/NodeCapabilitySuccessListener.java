/*
 * Delivers the capability lookup result, the set of reachable nodes that advertise a capability,
 * to the callback; in getChannel that callback is ChannelLookupCallback, which then picks a node.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.CapabilityInfo;

class NodeCapabilitySuccessListener implements OnSuccessListener<CapabilityInfo> {
    final WearClient client;
    final ResultCallback callback;

    NodeCapabilitySuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CapabilityInfo capabilityInfo) {
        if (callback != null) {
            callback.onResult(capabilityInfo);
        }
    }
}
