/*
 * Wraps the Wearable capability, message, data and channel clients behind one object and turns
 * Task-based calls into ResultCallback calls. Most methods start a task and attach a success
 * listener that forwards the result and a failure listener that reports code 1. Channels are found
 * in two steps: getChannel asks for reachable nodes with the channel_provider capability, and
 * ChannelLookupCallback opens a channel on the chosen node, which can then be turned into streams.
 * Code 2 means no matching data item, 3 a null channel and 4 no node.
 */
package de.talnolor.wear;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

public class WearClient {

    /**
     * Shared instance built by getInstance from the first context passed in; contexts passed later
     * are ignored.
     */
    private static WearClient instance;
    private final Context context;
    final ChannelClient channelClient;
    private final CapabilityClient capabilityClient;
    private final MessageClient messageClient;
    private final DataClient dataClient;

    public WearClient(Context context) {

        this.context = context;

        capabilityClient = Wearable.getCapabilityClient(context);
        messageClient = Wearable.getMessageClient(context);
        dataClient = Wearable.getDataClient(context);
        channelClient = Wearable.getChannelClient(context);

    }

    /**
     * Synchronized so that concurrent first calls create only one client.
     */
    public static synchronized WearClient getInstance(Context context) {
        if (instance == null) {
            instance = new WearClient(context);
        }
        return instance;
    }


    /**
     * Verschickt eine Nachricht an Wearables.
     *
     * @param messageRequest  die zu sendende Nachricht
     * @param callback wird nach dem Senden aufgerufen
     */
    public void sendMessage(MessageRequest messageRequest, @Nullable ResultCallback<Integer> callback) {

        // The MessageRequest fields are read directly; a null callback is allowed because each
        // listener checks for it.
        messageClient.sendMessage(messageRequest.nodeId, messageRequest.path, messageRequest.data)
                .addOnSuccessListener(new IntegerSuccessListener(this, callback))
                .addOnFailureListener(new SendFailureListener(this, callback));
    }

    public void putDataItem(PutDataMapRequest request, ResultCallback<DataItem> callback) {
        dataClient.putDataItem(request.asPutDataRequest())
                .addOnSuccessListener(new PutDataSuccessListener(this, callback))
                .addOnFailureListener(new PutDataFailureListener(this, callback));
    }

    public void deleteDataItems(Uri uri, boolean isPrefix, ResultCallback<Integer> callback) {
        // FILTER_PREFIX removes every item whose path starts with the URI path, while
        // FILTER_LITERAL removes only an exact match.
        dataClient.deleteDataItems(uri, isPrefix ? DataClient.FILTER_PREFIX : DataClient.FILTER_LITERAL)
                .addOnSuccessListener(new UriSuccessListener(this, callback))
                .addOnFailureListener(new UriFailureListener(this, callback));
    }

    public void getAssetStream(ChannelClient.Channel channel, @NonNull ResultCallback<InputStream> callback) {

        // A null channel is reported as code 3 without starting a task; if the channel and the
        // callback are both null, nothing happens.
        if (channel == null && callback != null) {
            callback.onError(3);
        } else if (channel != null) {
            channelClient.getInputStream(channel)
                    .addOnSuccessListener(new InputSuccessListener(this, callback))
                    .addOnFailureListener(new InputFailureListener(this, callback));
        }
    }

    public void getAssetOutputStream(ChannelClient.Channel channel, @NonNull ResultCallback<OutputStream> callback) {

        if (channel == null && callback != null) {
            callback.onError(3);
        } else if (channel != null) {
            channelClient.getOutputStream(channel)
                    .addOnSuccessListener(new OutputStreamSuccessListener(this, callback))
                    .addOnFailureListener(new OutputFailureListener(this, callback));
        }
    }

    public void getChannel(String path, @NonNull ResultCallback<ChannelClient.Channel> callback) {

        // Only nodes that are reachable now and advertise channel_provider count, and the result
        // goes to ChannelLookupCallback rather than straight to the caller.
        getCapability("channel_provider", new ChannelLookupCallback(this, path, callback));

    }


    public void closeChannel(ChannelClient.Channel channel, int i) {
        // The int is passed to ChannelClient.close as the close error code.
        channelClient.close(channel, i);
    }

    public void getCapability(String name, ResultCallback<CapabilityInfo> callback) {

        // A failure here goes through ChannelFailureListener, which also reports code 1.
        capabilityClient.getCapability(name, CapabilityClient.FILTER_REACHABLE)
                .addOnSuccessListener(new NodeCapabilitySuccessListener(this, callback))
                .addOnFailureListener(new ChannelFailureListener(this, callback));
    }

    /**
     * Liefert die Id des ersten nahen Knotens, sonst die des letzten Knotens oder null.
     */
    public static String findConnectedNodeId(Set<Node> nodeSet) {

        // Example: nodes A (not nearby), B (nearby) and C give B. A and C, neither nearby, give
        // whichever the set iterates last. An empty set gives null, which ChannelLookupCallback
        // turns into code 4.
        String nodeId = null;

        for (Node node : nodeSet) {
            if (node.isNearby()) {
                nodeId = node.getId();
                break;
            } else {
                nodeId = node.getId();
            }
        }

        return nodeId;
    }

    public void getDataItemByPath(String path, ResultCallback<DataItem> callback) {

        // All data items are fetched and then filtered by path in DataItemBufferListener rather
        // than queried by URI; a failure comes back as code 1 through NodeFailureListener.
        dataClient.getDataItems()
                .addOnSuccessListener(new DataItemBufferListener(this, path, callback))
                .addOnFailureListener(new NodeFailureListener(this, callback));
    }

}
