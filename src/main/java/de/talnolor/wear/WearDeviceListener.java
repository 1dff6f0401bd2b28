package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Receives the reachable watches found by WearUtils.fetchWearDevices.
 */
public interface WearDeviceListener {

    /**
     * @param nodes the reachable watches; empty when none is found or the lookup fails
     */
    void onWearDevices(Set<Node> nodes);
}
