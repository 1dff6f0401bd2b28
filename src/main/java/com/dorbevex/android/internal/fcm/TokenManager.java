/*
 * Decides when to fetch the Firebase instance-ID token and when to send a token to the server
 * through RequestManager. retrieveCurrentToken starts an asynchronous fetch whose result
 * TokenRetrievalCallback passes to RequestServiceHelper.registerFcmIntent, and
 * sendTokenRequestIfNeeded skips a send when the same token already went out within the last hour.
 * The last sent token and its send time are kept in fields, loaded from SharedPreferences in the
 * constructor, and written back after each successful send. Public entry points synchronize on the
 * instance so these fields change together.
 */
package com.dorbevex.android.internal.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.utils.ApiVersionChecker;
import com.dorbevex.android.internal.utils.Ln;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TokenManager {

    /**
     * 1000 * 3600 = 3,600,000 ms, one hour.
     */
    private final static int TIMEOUT = 1000 * 3600;

    /**
     * Static, so turning it off stops token fetching for every instance.
     */
    public static boolean firebaseTokenRetrievingEnabled = true;

    /**
     * One shared thread runs all fetch callbacks in order, off the caller's thread.
     */
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    private final Context context;
    private final RequestManager requestManager;
    final Ln logger = new Ln(getClass());
    private final SharedPreferences preferences;

    private String lastSentToken;
    private Date lastSentTokenDate;

    public TokenManager(@NonNull final Context context, @NonNull RequestManager requestManager) {

        this.context = context;
        this.requestManager = requestManager;

        this.preferences = this.context.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE);

        this.lastSentToken = preferences.getString(Preferences.TOKEN_NAME, null);

        long lastDateMillis = preferences.getLong(Preferences.LAST_DATE_TOKEN_SENT_NAME, 0);

        // A stored 0 means nothing was sent yet; the date stays null and lastSentTokenTimeout then
        // reports true.
        if (lastDateMillis != 0) {
            this.lastSentTokenDate = new Date(lastDateMillis);
        }
    }

    private boolean isFirebaseImplemented() {
        return getFirebaseInstanceId() != null;
    }

    @Nullable
    private FirebaseInstanceId getFirebaseInstanceId() {
        FirebaseInstanceId firebaseInstanceId = null;

        try {
            firebaseInstanceId = FirebaseInstanceId.getInstance();
        } catch (IllegalStateException e) {
            logger.d("Firebase not initialized. No push notification system will be used.");
        }

        return firebaseInstanceId;
    }

    public synchronized boolean retrieveCurrentToken(@NonNull final RequestServiceHelper requestTokenHelper) {
        boolean running = false;

        // Returns true once these three hold, even if the Play Services check below then prevents
        // the fetch.
        if (firebaseTokenRetrievingEnabled && isFirebaseImplemented() && lastSentTokenTimeout()) {
            running = true;
        }

        if (running) {
            if (ApiVersionChecker.checkPlayServices(context)) {
                TokenRetrievalCallback callback = new TokenRetrievalCallback(this, requestTokenHelper);
                // The listener runs on scheduledExecutorService, not on the calling thread.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(scheduledExecutorService, callback);
            } else {
                logger.d("Google PlayServices not available.");
            }
        }

        return running;
    }

    private synchronized boolean lastSentTokenTimeout() {
        boolean isTimeout = true;

        if (lastSentTokenDate != null) {
            Date timeoutDate = new Date(lastSentTokenDate.getTime() + TIMEOUT);
            Date currentDate = new Date(System.currentTimeMillis());

            // Strict comparison: a token sent at time t counts as timed out only after t +
            // 3,600,000 ms, not at that exact millisecond.
            isTimeout = timeoutDate.getTime() < currentDate.getTime();
        }

        return isTimeout;
    }

    public synchronized boolean sendTokenRequestIfNeeded(String token) {
        boolean timeout = lastSentTokenTimeout();

        if (token == null) {
            return false;
        }

        // The same token within the hour counts as already delivered and reports success without a
        // request.
        if (token.equals(lastSentToken) && !timeout) {
            return true;
        } else {
            return sendTokenRequest(token);
        }
    }

    private void saveLastTokenSent(String token) {
        if (token == null)
            return;

        preferences.edit()
                .putString(Preferences.TOKEN_NAME, token)
                .apply();
    }

    private void saveLastTokenDateSent(Date lastDateSent) {
        if (lastDateSent == null)
            return;

        long lastDateMillis = lastDateSent.getTime();
        preferences.edit()
                .putLong(Preferences.LAST_DATE_TOKEN_SENT_NAME, lastDateMillis)
                .apply();
    }

    public boolean prepareRequestToSendToken(String token) {
        return requestManager.sendNotificationToken(token);
    }

    private boolean sendTokenRequest(String token) {

        boolean isRequestSent = prepareRequestToSendToken(token);

        // State changes only on success, so a failed send leaves the old token and date and the
        // next call tries again.
        if (isRequestSent) {
            Date currentDate = new Date(System.currentTimeMillis());

            this.lastSentToken = token;
            saveLastTokenSent(token);

            this.lastSentTokenDate = currentDate;
            saveLastTokenDateSent(currentDate);
        }

        return isRequestSent;
    }

    private static class Preferences {

        /**
         * The token key and date key are built from this name, so all three stay in one
         * preferences file.
         */
        private static final String NAME = "com.norlenor.tokenmanager.preferences";
        private static final String TOKEN_NAME = NAME + ".token";
        private static final String LAST_DATE_TOKEN_SENT_NAME = TOKEN_NAME + ".last_date_sent";

        private Preferences() {
        }
    }
}
