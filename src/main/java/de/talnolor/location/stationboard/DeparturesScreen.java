/*
 * Builds a scrolling list once, starts one station-board task for its request, and turns the
 * task's answer into rows. Task callbacks parse the raw response on whatever thread they arrive
 * on, then pass the result or the error to the UI thread. There the inner adapter's status and
 * items change. A null status makes the empty view show progress, and a non-null one is the
 * message it shows. onDestroy cancels a task that may still be running.
 */
package de.talnolor.location.stationboard;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.ServiceError;
import de.talnolor.data.Endpoint;
import de.talnolor.data.StationBoardItem;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.stationboard.StationBoardListener;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardTask;
import de.talnolor.data.request.stationboard.StationBoardTaskFactory;
import de.talnolor.framework.Screen;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.ui.adapter.TextListAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ConnectionTimeText;
import de.talnolor.utils.ProductDescriptionBuilder;

import java.util.Calendar;

/**
 * The station board's page of departures (or arrivals): one row per train with its time and
 * delay (ConnectionTimeText; a cancelled train's time struck through), name, direction (an
 * arrival's origin) and platform; the list describes the board's products and direction. The
 * board is fetched when the page is first shown; while it loads, and when it failed, the list
 * says so.
 */
public class DeparturesScreen extends Screen implements StationBoardListener {

    private final StationBoardRequest request;
    private final Adapter adapter;
    private View rootView;
    private StationBoardTask task;

    public DeparturesScreen(AppContext appContext, StationBoardRequest request) {
        super(appContext);
        this.request = request;
        this.adapter = new Adapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the task are made only on the first call, so the board is fetched once per
        // screen even when its page is shown again. On later calls the cached view is first
        // detached from its old container, because a view can have only one parent.
        if (rootView == null) {
            ScrollView scroll = new ScrollView(getContext());
            CustomListView list = new CustomListView(getContext());
            list.setId(R.id.content_stationtable);
            list.setContentDescription(new ProductDescriptionBuilder(getContext(), request).getDescription());
            list.setAdapter(adapter);
            scroll.addView(list);
            rootView = scroll;
            // A null task leaves nothing to wait for, so the list shows the no-location error at
            // once instead of the progress indicator.
            task = StationBoardTaskFactory.create(getContext(), request);
            if (task != null) {
                // A null status makes the empty view show progress until data or an error arrives.
                adapter.setStatus(null);
                task.setListener(this);
                task.start();
            } else {
                adapter.setStatus(getContext().getText(R.string.haf_error_stationtable_no_location));
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            // Stops a fetch that may still be running when the screen goes.
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDataReceived(byte[] response) {
        try {
            // Parsing runs on the callback's thread, and only the adapter change is posted to the
            // UI thread. A parse failure is reported like any other request error.
            final StationTable table = HciParsers.forStationTable(getContext()).getParser()
                    .parse(new HciResultReader(getContext()).read(response), request);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status is set before the items, so an empty board shows the
                    // no-departures text rather than the progress indicator.
                    adapter.setStatus(getContext().getText(R.string.haf_no_departures));
                    adapter.setItems(table.getEntries());
                }
            });
        } catch (RequestError e) {
            onRequestError(e);
        }
    }

    @Override
    public void onServiceError(ServiceError error) {
        // A ServiceError is a RequestError, so it is shown the same way.
        onRequestError(error);
    }

    @Override
    public void onRequestError(final RequestError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ErrorMessages turns the error into the text the empty list shows.
                adapter.setStatus(ErrorMessages.getMessage(getContext(), error));
            }
        });
    }

    /**
     * The remaining callbacks leave the page as it is.
     */
    @Override
    public void onCancelled() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStart(Endpoint endpoint) {
    }

    @Override
    public void onProgress(Endpoint endpoint) {
    }

    private class Adapter extends TextListAdapter<StationBoardItem> {
        private final ConnectionTimeText timeText;
        private EmptyAdapterView emptyView;
        private CharSequence status;

        Adapter() {
            super(DeparturesScreen.this.getContext());
            timeText = new ConnectionTimeText(getContext());
            timeText.setTextAppearance(android.R.style.TextAppearance_Medium);
            timeText.setShowCancelled(true);
            // These settings are made once and apply to all rows: medium text, with cancelled
            // trains marked by the cancel icon.
            timeText.setCancelIconRes(R.drawable.haf_ic_rt_cancel);
        }

        /**
         * @param status what the list says while it has no rows, or null while it loads
         */
        void setStatus(CharSequence status) {
            this.status = status;
            // Notifies the list so that a status change reaches the empty view.
            notifyDataChanged();
        }

        @Override
        public View getEmptyView(ViewGroup parent) {
            // A single empty view is kept and reused.
            if (emptyView == null) {
                emptyView = new EmptyAdapterView(getContext());
            }
            emptyView.setProgressMode(status == null);
            emptyView.setText(status);
            return emptyView;
        }

        @Override
        protected CharSequence getText(StationBoardItem item) {
            Calendar scheduled = Calendar.getInstance();
            scheduled.setTime(item.getScheduledTime().toDate());
            // Minutes since midnight of the scheduled time in the device's time zone, so 08:15
            // gives 495.
            int time = scheduled.get(Calendar.HOUR_OF_DAY) * 60 + scheduled.get(Calendar.MINUTE);
            // The real time is the same clock shifted by the difference in total minutes: a
            // scheduled 495 with a real time 5 minutes later gives 500. A value of -1 means there
            // is no real-time data.
            int realTime = item.getRealTime() == null ? -1
                    : time + item.getRealTime().getTotalMinutes() - item.getScheduledTime().getTotalMinutes();
            SpannableStringBuilder row = new SpannableStringBuilder(timeText.timeSpan(time, realTime, false, item.isCancelled(), 0));
            // Departures show the destination and arrivals show the origin, depending on the
            // request.
            row.append("  ").append(item.getName()).append("  ").append(request.isDeparture()
                    ? getContext().getString(R.string.haf_direction, item.getDestination())
                    : getContext().getString(R.string.haf_origin, item.getOrigin()));
            // The platform part is left out when the item has none.
            if (item.getPlatform() != null) {
                row.append("  ").append(getContext().getString(R.string.haf_platform_format, item.getPlatform()));
            }
            return row;
        }
    }
}
