package com.norlenor.internal;

import com.dorbevex.android.internal.Hub;

/**
 * A part of the SDK that the system or the host app creates, and that takes its collaborators from
 * the hub once the SDK is initialised.
 */
public interface FaInternalComponent {
    void init(Hub hub);
}
