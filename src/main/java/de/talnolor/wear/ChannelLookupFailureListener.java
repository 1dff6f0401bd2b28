/*
 * Reports a failed channel-lookup task to its callback as error code 1, dropping the exception
 * itself.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class ChannelLookupFailureListener implements OnFailureListener {
    final ChannelLookupCallback lookup;

    ChannelLookupFailureListener(ChannelLookupCallback lookup) {
        this.lookup = lookup;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        // A channel that cannot be opened becomes error code 1.
        lookup.onError(1);
    }
}
