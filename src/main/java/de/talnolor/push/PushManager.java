package de.talnolor.push;

import android.content.Context;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ChannelInfo;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.SubscriptionInfo;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.subscription.SubscriptionRequestBuilder;
import de.talnolor.network.RequestToken;
import de.talnolor.notification.push.PushRequestListener;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.push.listener.PushListener;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.tasks.CancellableTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The planner's push alarms: subscriptions on the journey-planning server that notify this
 * device's channel (see PushRegistrationHandler). Each request runs on a thread of its own and
 * reports to its listener there; cancelling the task it returns breaks the request off, and a
 * request broken off is not reported. The subscription of each connection alert is kept in the store
 * "push_subscriptions" under the connection's id.
 */
public class PushManager {

    private final Context context;

    private PushManager(Context context) {
        this.context = context;
    }

    /**
     * @return the push alarms; they keep their state in the stores, not in this object
     */
    public static PushManager getInstance(Context context) {
        return new PushManager(context.getApplicationContext());
    }

    public void removeListener(PushListener listener) {
        // Nothing registers a listener, so there is none to remove.
    }

    /**
     * @return whether a push alarm is set for the connection
     */
    public boolean hasConnectionAlert(ConnectionRef connection) {
        return getStore().contains(connection.getId());
    }

    /**
     * Sets a push alarm for the connection on the date of the request it was found by.
     */
    public CancellableTask setConnectionAlert(final ConnectionRef connection, ConnectionRequest request, PushRequestListener listener) {
        final SubscriptionInfo subscription = new SubscriptionInfo(2);
        subscription.setConnection(connection);
        subscription.setRequestParams(request);
        return send(listener, new Job() {
            @Override
            public void run(SubscriptionRequestBuilder builder, String userId, List<ChannelInfo> channels, RequestToken token) throws RequestError {
                Integer id = PushRegistrationHandler.getInstance().send(context,
                        builder.createOrUpdateSubscrRequest(userId, subscription, channels, getLanguage()), token).getSubscrId();
                getStore().put(connection.getId(), String.valueOf(id));
            }
        });
    }

    /**
     * Deletes the push alarm of the connection.
     */
    public CancellableTask deleteConnectionAlert(final ConnectionRef connection, PushRequestListener listener) {
        return send(listener, new Job() {
            @Override
            public void run(SubscriptionRequestBuilder builder, String userId, List<ChannelInfo> channels, RequestToken token) throws RequestError {
                String id = getStore().get(connection.getId());
                if (id != null) {
                    PushRegistrationHandler.getInstance().send(context, builder.deleteSubscrRequest(userId, id), token);
                    getStore().remove(connection.getId());
                }
            }
        });
    }

    /**
     * Sets an interval push: the connections of the request that depart between begin and end.
     *
     * @param weekdays one flag a weekday, Monday first, to repeat the push on those days for a
     *                 year; null for the request's date only
     */
    public void setIntervalPush(ConnectionRequest request, DateTime begin, DateTime end, boolean[] weekdays, PushRequestListener listener) {
        final SubscriptionInfo subscription = new SubscriptionInfo(3);
        subscription.setRequestParams(request);
        subscription.setBeginTime(begin);
        subscription.setEndTime(end);
        subscription.setWeekdays(weekdays);
        subscription.setRepeating(weekdays != null);
        send(listener, new Job() {
            @Override
            public void run(SubscriptionRequestBuilder builder, String userId, List<ChannelInfo> channels, RequestToken token) throws RequestError {
                PushRegistrationHandler.getInstance().send(context, builder.createOrUpdateSubscrRequest(userId, subscription, channels, getLanguage()), token);
            }
        });
    }

    private interface Job {
        void run(SubscriptionRequestBuilder builder, String userId, List<ChannelInfo> channels, RequestToken token) throws RequestError;
    }

    private CancellableTask send(final PushRequestListener listener, final Job job) {
        final RequestToken token = new RequestToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
                PushRegistrationHandler registration = PushRegistrationHandler.getInstance();
                String userId = registration.getUserId();
                String channelId = registration.getChannelId();
                if (userId == null || channelId == null) {
                    listener.onError(context.getString(R.string.haf_error_push_not_set_up));
                    return;
                }
                List<ChannelInfo> channels = Collections.singletonList(new ChannelInfo(channelId, null, null, null, null));
                try {
                    job.run(registration.getRequestBuilder(), userId, channels, token);
                } catch (RequestError e) {
                    if (token.isCancelled()) {
                        return;
                    }
                    listener.onError(context.getString(R.string.haf_error_push_server));
                    return;
                }
                listener.onSuccess();
            }
        }).start();
        return token;
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static KeyValueStore getStore() {
        return StorageProvider.getStore("push_subscriptions");
    }
}
