package de.talnolor.wear;

import com.google.android.gms.wearable.PutDataMapRequest;

/**
 * Puts the prepared dashboard item once the old one is deleted, and hands the result to the
 * caller of requestDashboardConnection.
 */
class DashboardRetryCallback implements ResultCallback<Integer> {
    final DashboardConnectionListener listener;
    final PutDataMapRequest request;

    DashboardRetryCallback(DashboardConnectionListener listener, PutDataMapRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onResult(Integer deleted) {
        listener.wearClient.putDataItem(request, listener.callback);
    }

    /**
     * A failed delete is dropped like the listener's own errors.
     */
    @Override
    public void onError(int errorCode) {
    }
}
