package com.norlenor.internal;

import android.content.Context;

import com.norlenor.NorleNor$Configuration;

/**
 * The user's heap dump opt-in, kept in preferences; the configuration gives the default.
 */
public class OptInHeapDumpState extends OptInState {

    public OptInHeapDumpState(Context context, NorleNor$Configuration configuration) {
        super(context, "opt_in_heap_dump", configuration.getOptInHeapDumpDefault());
    }

    public boolean getOptInHeapDump() {
        return get();
    }

    public void setOptInHeapDump(boolean optIn) {
        set(optIn);
    }
}
