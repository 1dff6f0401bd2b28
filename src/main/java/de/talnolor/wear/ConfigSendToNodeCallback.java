package de.talnolor.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.ChannelClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * Answers a watch that opened a channel for the config: once the channel's stream is open, the
 * config is sent (WearUtils.sendConfig) and the channel closed.
 */
final class ConfigSendToNodeCallback implements ResultCallback<InputStream> {
    final Context context;
    final WearClient client;
    final ChannelClient.Channel channel;

    ConfigSendToNodeCallback(Context context, WearClient client, ChannelClient.Channel channel) {
        this.context = context;
        this.client = client;
        this.channel = channel;
    }

    @Override
    public void onResult(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        WearUtils.sendConfig(context, null);
        client.closeChannel(channel, 0);
    }

    @Override
    public void onError(int errorCode) {
        Log.e("WearUtils", "Error opening the config channel: " + errorCode);
    }
}
