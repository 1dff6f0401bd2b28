/*
 * Last step of the channel lookup: it hands the opened channel to the callback held by the
 * ChannelLookupCallback that created this listener, not to a callback of its own.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.ChannelClient;

class ChannelResultListener implements OnSuccessListener<ChannelClient.Channel> {

    final ChannelLookupCallback lookup;

    ChannelResultListener(ChannelLookupCallback lookup) {
        this.lookup = lookup;
    }

    @Override
    public void onSuccess(ChannelClient.Channel channel) {
        if (lookup.callback != null) {
            lookup.callback.onResult(channel);
        }
    }

}
