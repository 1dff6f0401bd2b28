/*
 * Runs one connection search for a fixed request and publishes what it finds through two LiveData
 * holders: the connection list and the outcome of the last request. The view and the combined
 * planner observe these holders. The first search and each scroll for earlier or later connections
 * start on a new thread through request(), which skips a new request while the loading flag is
 * set; the callback clears the flag when a request finishes. The callback writes with postValue,
 * so its results can arrive from any thread, and the view's observers then fill the list, the
 * scroll buttons and the error text.
 */
package de.talnolor.ui.planner.combined;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.AppError;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestResult;
import de.talnolor.data.request.connection.ConnectionOptions;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.data.request.connection.ConnectionSearch;
import de.talnolor.data.request.connection.ConnectionSearchCallback;
import de.talnolor.framework.Screen;
import de.talnolor.ui.adapter.TextListAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OnListItemClickListener;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ViewUtils;

/**
 * The connections found for a request of the form, as the combined planner's bottom screen: the
 * buttons above and below the list add earlier and later connections, and a connection opens its
 * details.
 */
public class ConnectionOverviewScreen extends Screen implements ResultsViewModel, OnListItemClickListener {

    /**
     * Passed on to each details screen opened from the list.
     */
    private final ConnectionRequestFragment requestFragment;
    /**
     * Built with the request and this screen's callback; the first search and every scroll go
     * through it.
     */
    private final ConnectionSearch search;
    /**
     * Holds the latest list, including connections added by scrolling; clicks read it as the base
     * for a scroll or for the details.
     */
    private final MutableLiveData<ConnectionList> resultData = new MutableLiveData<>();
    private final MutableLiveData<RequestResult> statusData = new MutableLiveData<>();
    private final TextListAdapter<ConnectionRef> adapter;
    /**
     * Makes the first search run only once, although resetSources runs each time the view is
     * created.
     */
    private boolean started;
    /**
     * Volatile so the UI thread sees the value when the search callback clears it, since that
     * callback may run on the search thread.
     */
    private volatile boolean loading;
    private View earlierButton;
    private View laterButton;
    private TextView errorText;

    public ConnectionOverviewScreen(AppContext appContext, ConnectionRequestFragment requestFragment, ConnectionRequest request) {
        super(appContext);
        this.requestFragment = requestFragment;
        this.search = new ConnectionSearch(getContext(), request, new SearchCallback());
        this.adapter = new TextListAdapter<ConnectionRef>(getContext()) {
            @Override
            protected CharSequence getText(ConnectionRef connection) {
                return ConnectionDetailsFragment.summary(getContext(), connection);
            }
        };
    }

    @Override
    public LiveData<ConnectionList> getResultData() {
        return resultData;
    }

    @Override
    public LiveData<RequestResult> getStatusData() {
        return statusData;
    }

    /**
     * Sets the search going, the first time only: its connections and outcome then feed the data.
     */
    @Override
    public void resetSources() {
        if (!started) {
            started = true;
            request(new Runnable() {
                @Override
                public void run() {
                    search.search();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_connection_overview, container, false);
        earlierButton = view.findViewById(R.id.button_earlier);
        laterButton = view.findViewById(R.id.button_later);
        errorText = view.findViewById(R.id.text_error_message);
        earlierButton.setOnClickListener(new ScrollClickListener(ConnectionRequestType.SCROLL_UP));
        laterButton.setOnClickListener(new ScrollClickListener(ConnectionRequestType.SCROLL_DOWN));
        CustomListView list = view.findViewById(R.id.list_connections);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Observing with the view's lifecycle owner delivers the latest list once the view is
        // active, so a list posted before the view existed still shows, and updates stop when the
        // view is destroyed.
        resultData.observe(getViewLifecycleOwner(), new Observer<ConnectionList>() {
            @Override
            public void onChanged(@Nullable ConnectionList connections) {
                showResults(connections);
            }
        });
        statusData.observe(getViewLifecycleOwner(), new Observer<RequestResult>() {
            @Override
            public void onChanged(@Nullable RequestResult result) {
                // A failed result shows the message for its error code; a successful or null
                // result sets null, which clears an earlier message.
                errorText.setText(result != null && !result.isSuccessful() ? ErrorMessages.get(getContext(), result.getErrorCode()) : null);
            }
        });
        // Runs after the observers are registered; when the view is created again, started is
        // already set and nothing new runs.
        resetSources();
        return view;
    }

    private void showResults(ConnectionList connections) {
        // Ignores a null list and any call made before onCreateView has found the buttons.
        if (connections != null && earlierButton != null) {
            adapter.setItems(connections.getConnections());
            // A button shows only while the list has a scroll context in its direction; for
            // example, a list with no SCROLL_UP context hides the earlier button.
            ViewUtils.setVisible(earlierButton, connections.getScrollContext(ConnectionRequestType.SCROLL_UP) != null);
            ViewUtils.setVisible(laterButton, connections.getScrollContext(ConnectionRequestType.SCROLL_DOWN) != null);
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The details get the whole list so they can page through it, and their options come from
        // the request that this list answers.
        ConnectionList connections = resultData.getValue();
        ConnectionDetailsFragment details = new ConnectionDetailsFragment(appContext, requestFragment, (ConnectionRef) adapter.getItem(view),
                connections, ConnectionOptions.create(getContext(), connections.getRequest()), false);
        appContext.getNavigator().showScreen(details, this, ScreenNavigator.FORWARD);
    }

    /**
     * Runs a request of the search on a thread of its own, unless one is running.
     */
    private void request(Runnable job) {
        // A click while a request runs is dropped, not queued; loading stays set until
        // onRequestFinished.
        if (!loading) {
            loading = true;
            new Thread(job).start();
        }
    }

    private class ScrollClickListener implements View.OnClickListener {
        private final ConnectionRequestType type;

        ScrollClickListener(ConnectionRequestType type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Read on the UI thread at the moment of the click, so the scroll continues from the
            // list shown then.
            final ConnectionList connections = resultData.getValue();
            request(new Runnable() {
                @Override
                public void run() {
                    search.scroll(connections, type);
                }
            });
        }
    }

    private class SearchCallback extends ConnectionSearchCallback {

        @Override
        public void onError(AppError error) {
            // Any AppError is reported as a server error code.
            statusData.postValue(new RequestResult(ErrorCode.SERVER));
        }

        @Override
        public void onRequestError(RequestError error) {
            statusData.postValue(new RequestResult(error));
        }

        @Override
        public void onCancel() {
            statusData.postValue(new RequestResult(ErrorCode.CANCELLED));
        }

        @Override
        public void onRequestFinished(ConnectionRequestType requestType) {
            // Clearing the flag here is what lets the next scroll start; while it is set,
            // request() drops every new job.
            loading = false;
        }

        @Override
        public void onListExtended(ConnectionRequestType requestType, ConnectionList list) {
            resultData.postValue(list);
            // A NONE result counts as success, so it clears the error text once a list arrives.
            statusData.postValue(new RequestResult(ErrorCode.NONE));
        }

        @Override
        public void onConnectionLoaded(ConnectionRef connection, @Nullable ConnectionList list) {
            // A connection loaded without a list leaves the shown list as it is.
            if (list != null) {
                resultData.postValue(list);
            }
        }
    }
}
