/*
 * Second step of opening a channel: from the reachable nodes that advertise a capability it picks
 * one node and opens a channel on the stored path there. The opened channel reaches the caller
 * through ChannelResultListener, and a failed open goes to ChannelLookupFailureListener.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.ChannelClient;

class ChannelLookupCallback implements ResultCallback<CapabilityInfo> {
    final WearClient client;
    final String path;
    final ResultCallback callback;

    ChannelLookupCallback(WearClient client, String path, ResultCallback callback) {
        this.client = client;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onResult(CapabilityInfo capabilityInfo) {
        String connectedNodeId = WearClient.findConnectedNodeId(capabilityInfo.getNodes());
        if (connectedNodeId != null) {
            ChannelClient channelClient = client.channelClient;
            channelClient.openChannel(connectedNodeId, path)
                    .addOnSuccessListener(new ChannelResultListener(this))
                    .addOnFailureListener(new ChannelLookupFailureListener(this));
        } else {
            // An empty node set leaves no node to open a channel on; code 4 sets this apart from
            // task failures, which report code 1.
            onError(4);
        }
    }

    @Override
    public void onError(int errorCode) {
        if (callback != null) callback.onError(errorCode);
    }
}
