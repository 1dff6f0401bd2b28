package de.talnolor.ui.planner.combined;

import android.content.Context;
import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.notification.push.PushRequestListener;
import de.talnolor.push.PushManager;
import de.talnolor.utils.ViewUtils;

/**
 * The combined planner's push interval button: sets up push messages for the connections of the
 * request the results answer, departing from the first result's time to the last's, on the
 * request's date. A toast tells how it went.
 */
class PushIntervalClickListener implements View.OnClickListener {

    final CombinedResultFragment fragment;

    PushIntervalClickListener(CombinedResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConnectionList results = ((ResultsViewModel) fragment.bottomScreen).getResultData().getValue();
        final Context context = fragment.getContext();
        PushManager.getInstance(context).setIntervalPush(results.getRequest(), results.get(0).getDateTime(),
                results.get(results.size() - 1).getDateTime(), null, new PushRequestListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onError(String toastText) {
                        toast(toastText);
                    }

                    @Override
                    public void onSuccess() {
                        toast(context.getString(R.string.haf_push_setup_success));
                    }

                    private void toast(final String text) {
                        fragment.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.showToast(context, text, false);
                            }
                        });
                    }
                });
    }
}
