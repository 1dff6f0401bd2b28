package de.talnolor.notification.registration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.app.AppSettings;
import de.talnolor.data.ChannelInfo;
import de.talnolor.data.ChannelOptionInfo;
import de.talnolor.data.SubscrType;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceResult_Subscr;
import de.talnolor.hci.subscription.SubscriptionRequestBuilder;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.RequestToken;
import de.talnolor.network.RequestTokenFactory;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers this device with the push service of the journey-planning server: a user, and a
 * channel that reaches the device at its push token. The ids and the registered token are kept in
 * the store "push"; a new token updates the channel.
 */
public class PushRegistrationHandler {

    private static final PushRegistrationHandler INSTANCE = new PushRegistrationHandler();
    private static final List<SubscrType> SUBSCR_TYPES = Arrays.asList(SubscrType.CON, SubscrType.INTVL);

    private final SubscriptionRequestBuilder builder = new SubscriptionRequestBuilder(null, null, null, null, null);

    public static PushRegistrationHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the token, unless it is the one registered. Synchronous: it sends its requests on
     * the calling thread. When a request fails, the token is not kept, so that the next call with
     * it tries again.
     */
    public synchronized void setRegistrationId(Context context, String token) {
        KeyValueStore store = StorageProvider.getStore("push");
        if (token == null || token.equals(store.get("token"))) {
            return;
        }
        try {
            String userId = store.get("userId");
            if (userId == null) {
                userId = send(context, builder.createUserRequest(token)).getUserId();
                store.put("userId", userId);
            }
            String language = Locale.getDefault().getLanguage();
            String channelId = store.get("channelId");
            if (channelId == null) {
                channelId = send(context, builder.createChannelRequest(userId, token, SUBSCR_TYPES, language)).getChannelId();
                store.put("channelId", channelId);
            } else {
                send(context, builder.updateChannelRequest(userId, new ChannelInfo(channelId, token, language, SUBSCR_TYPES, getOptions())));
            }
            store.put("token", token);
        } catch (RequestError e) {
            Log.w("PushRegistration", "push registration failed: " + e.getMessage());
        }
    }

    /**
     * @return the user id of this device on the push service, or null while it is not registered
     */
    public String getUserId() {
        return StorageProvider.getStore("push").get("userId");
    }

    /**
     * @return the id of this device's channel, or null while it is not registered
     */
    public String getChannelId() {
        return StorageProvider.getStore("push").get("channelId");
    }

    public SubscriptionRequestBuilder getRequestBuilder() {
        return builder;
    }

    /**
     * Sends the request to the journey-planning server and reads the answer of its first frame.
     */
    public HCIServiceResult_Subscr send(Context context, HCIRequest request) throws RequestError {
        return send(context, request, RequestTokenFactory.create(context));
    }

    /**
     * Sends the request, unless the token is cancelled first; cancelling it breaks the request off.
     */
    public HCIServiceResult_Subscr send(Context context, HCIRequest request, RequestToken token) throws RequestError {
        byte[] answer = builder.getHciService().post(ConnectionConfigFactory.create(context), request, token);
        return (HCIServiceResult_Subscr) new HciResultReader(context).read(answer).getSvcResL().get(0).getRes();
    }

    /**
     * The channel's options, as createChannelRequest sets them.
     */
    private static List<ChannelOptionInfo> getOptions() {
        List<ChannelOptionInfo> options = new ArrayList<>();
        String customerType = AppSettings.getInstance().getString("PUSH_CUSTOMER_TYPE");
        if (!TextUtils.isEmpty(customerType)) {
            options.add(new ChannelOptionInfo(ChannelOptionInfo.Type.CUSTOMER_TYPE, customerType));
        }
        return options;
    }
}
