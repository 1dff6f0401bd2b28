package de.talnolor.ui.planner.combined;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.Message;
import de.talnolor.data.TrainSection;
import de.talnolor.data.history.ConnectionHistory;
import de.talnolor.data.request.connection.ConnectionOptions;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.data.request.connection.ConnectionSearch;
import de.talnolor.framework.Screen;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.push.PushManager;
import de.talnolor.tariff.TariffDataLoader;
import de.talnolor.tariff.TariffGroup;
import de.talnolor.tasks.CancellableTask;
import de.talnolor.ui.adapter.TextListAdapter;
import de.talnolor.ui.screen.JourneyDetailsScreen;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.NavigationIndicator;
import de.talnolor.utils.FormatUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WearSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The details of one connection: a summary, its messages, its sections (a section opens the map
 * framed on it, a train its journey details) and a map of it. Opened from a list of connections,
 * a pager runs over the list, and its first and last pages fetch earlier and later connections.
 * Pulled down, it rebuilds the connection with current realtime data. Its buttons save the
 * connection, write it into a calendar, set or delete its push alarm, open its tariffs and the
 * ticket shop, and navigate it; the weather at its departure shows below them.
 */
public class ConnectionDetailsFragment extends Screen {

    ConnectionRef connection;
    ConnectionList connectionList;
    ConnectionRequest requestParams;
    ConnectionOptions detailsSettings;
    boolean pushDisabled;
    DateTime updateTime = new DateTime();
    String pendingJourneyId;

    View rootView;
    View contentView;
    View progressView;
    SwipeRefreshLayout swipeRefreshLayout;
    ViewPager connectionPager;
    ConnectionPagerAdapter pagerAdapter;
    final ConnectionAdapter sectionAdapter;
    final ConnectionAdapter messageAdapter;
    final ConnectionAdapter summaryAdapter;
    BasicMapScreen mapScreen;
    BasicMapScreen.Overlay mapOverlay;
    boolean ticketsAvailable;
    Object sectionPushData;
    View noticeView;
    TextView dateText;
    TextView infoText;
    ConnectionView headerView;
    NavigationIndicator navigationIndicator;
    DetailsButtonBar buttonBar;
    NavigateAction navigateAction;
    ProgressController progressController;
    TextView temperatureView;
    TextView humidityView;
    TextView windSpeedView;
    TextView cloudinessView;
    TextView fogView;

    private final ConnectionSearch search;
    private volatile boolean loading;
    private Runnable pendingAction;

    /**
     * @param requestFragment the form the connection was searched with; without a list, it is
     *                        filled with the connection's places and time
     * @param connectionList  the connections found with it, or null
     * @param pushDisabled    whether push alarms are not offered for the connection
     */
    public ConnectionDetailsFragment(AppContext appContext, ConnectionRequestFragment requestFragment, ConnectionRef connection,
            @Nullable ConnectionList connectionList, ConnectionOptions options, boolean pushDisabled) {
        super(appContext);
        this.connection = connection;
        this.connectionList = connectionList;
        this.detailsSettings = options;
        this.pushDisabled = pushDisabled;
        if (connectionList != null) {
            requestParams = connectionList.getRequest();
            pagerAdapter = new ConnectionPagerAdapter();
            pagerAdapter.setConnectionList(connectionList);
        } else {
            requestParams = new ConnectionRequest(connection.getDeparture().getLocation(), connection.getArrival().getLocation(), null,
                    connection.getDateTime());
            requestFragment.setConnectionRequest(requestParams);
        }
        search = new ConnectionSearch(getContext(), requestParams, new ConnectionRequestCallback(this));
        setTitle(getContext().getString(R.string.haf_history_title_conndetails));

        sectionAdapter = new ConnectionAdapter() {
            @Override
            List<?> getItems(ConnectionRef connection) {
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < connection.getSectionCount(); i++) {
                    rows.add(connection.getSection(i));
                    Journey journey = journey(connection.getSection(i));
                    if (journey != null) {
                        rows.add(journey);
                    }
                }
                return rows;
            }

            @Override
            protected CharSequence getText(Object item) {
                if (item instanceof Journey) {
                    return "    " + ((Journey) item).getName();
                }
                ConnectionSection section = (ConnectionSection) item;
                return FormatUtils.formatLeg(getContext(), section.getDeparture(), section.getArrival());
            }
        };
        messageAdapter = new ConnectionAdapter() {
            @Override
            List<?> getItems(ConnectionRef connection) {
                return connection.getMessages();
            }

            @Override
            protected CharSequence getText(Object item) {
                return ((Message) item).getText();
            }
        };
        summaryAdapter = new ConnectionAdapter() {
            @Override
            List<?> getItems(ConnectionRef connection) {
                return Collections.singletonList(connection);
            }

            @Override
            protected CharSequence getText(Object item) {
                return summary(getContext(), (ConnectionRef) item);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_connection_details, container, false);
        contentView = rootView.findViewById(R.id.content_scrollview);
        progressView = rootView.findViewById(R.id.progress_planner_loading);
        progressController = new ProgressController(progressView);
        noticeView = rootView.findViewById(R.id.text_connection_hint);
        dateText = rootView.findViewById(R.id.text_connection_date);
        infoText = rootView.findViewById(R.id.text_connection_travel_infos);
        headerView = rootView.findViewById(R.id.connection_detail_head);
        navigationIndicator = rootView.findViewById(R.id.connection_detail_navigation_header);
        buttonBar = new DetailsButtonBar(rootView);
        navigateAction = new NavigateAction(this);
        temperatureView = rootView.findViewById(R.id.text_temperature);
        humidityView = rootView.findViewById(R.id.text_humidity);
        windSpeedView = rootView.findViewById(R.id.text_windSpeed);
        cloudinessView = rootView.findViewById(R.id.text_cloudiness);
        fogView = rootView.findViewById(R.id.text_fog);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(new Runnable() {
                    @Override
                    public void run() {
                        search.refresh(connection, connectionList);
                    }
                });
            }
        });

        ((CustomListView) rootView.findViewById(R.id.connection_detail_summary_header)).setAdapter(summaryAdapter);
        CustomListView messages = rootView.findViewById(R.id.rt_upper_message_list);
        messages.setAdapter(messageAdapter);
        messages.setOnItemClickListener(new ItemClickListener(this));
        CustomListView sections = rootView.findViewById(R.id.list_connsection);
        sections.setAdapter(sectionAdapter);
        sections.setOnItemClickListener(new ItemClickListener(this));

        connectionPager = rootView.findViewById(R.id.connection_detail_head_pager);
        if (pagerAdapter != null) {
            connectionPager.setAdapter(pagerAdapter);
            connectionPager.setCurrentItem(pagerAdapter.getPosition(connection), false);
            connectionPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ConnectionRef selected = pagerAdapter.getConnection(position);
                    if (selected == null) {
                        scroll(position == 0 && pagerAdapter.hasLeadingPage() ? ConnectionRequestType.SCROLL_UP : ConnectionRequestType.SCROLL_DOWN);
                    } else if (selected != connection) {
                        setConnection(selected);
                    }
                }
            });
        } else {
            connectionPager.setVisibility(View.GONE);
        }

        if (mapScreen == null) {
            mapScreen = new BasicMapScreen(appContext, this);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map, mapScreen).commitAllowingStateLoss();
        setConnection(connection);
        return rootView;
    }

    /**
     * Shows the connection in the views, and on the map in place of the one shown before.
     */
    void setConnection(ConnectionRef connection) {
        this.connection = connection;
        runOnUiThread(new UpdateViewsRunnable(this));
        if (mapScreen != null) {
            runOnUiThread(new MapUpdateRunnable(this, mapScreen, connection));
        }
    }

    DateTime getUpdateTime() {
        return updateTime;
    }

    /**
     * Sets the actions of the buttons for the connection: save, calendar, push alarm and its tariffs
     * (the tariff button shows only for a connection with fares).
     */
    void setupButtonBar(ConnectionRef connection, View root, final DetailsButtonBar bar) {
        bar.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionRef shown = ConnectionDetailsFragment.this.connection;
                if (ConnectionHistory.contains(shown)) {
                    ConnectionHistory.getInstance().applyRemoval(shown);
                } else {
                    ConnectionHistory.update(shown, updateTime);
                }
                bar.setSaveButtonState(ConnectionHistory.contains(shown));
            }
        });
        bar.calendarButton.setOnClickListener(new CalendarClickListener(this));
        bar.pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePushAlert();
            }
        });
        List<TariffGroup> groups = new TariffDataLoader().load(getContext(), ((TalnolorContext) appContext).getDataSource(), connection.getTariffRequestInfo(), false,
                connection.getServerProduct()).getTariffGroups();
        View tariffButton = root.findViewById(R.id.button_connection_tariff);
        boolean hasTariffs = !groups.isEmpty() && !groups.get(0).getTariffs().isEmpty();
        ViewUtils.setVisible(tariffButton, hasTariffs);
        if (hasTariffs) {
            tariffButton.setOnClickListener(new TariffClickListener(this, groups.get(0).getTariffs().get(0)));
        }
    }

    /**
     * @return whether a push alarm is set for the connection
     */
    boolean getPushButtonState() {
        return PushManager.getInstance(getContext()).hasConnectionAlert(connection);
    }

    /**
     * Deletes the push alarm of the shown connection if one is set, else sets one. A progress
     * dialog shows while the request runs; cancelling it cancels the request.
     */
    void togglePushAlert() {
        PushManager push = PushManager.getInstance(getContext());
        ProgressDialog dialog;
        CancellableTask task;
        if (getPushButtonState()) {
            dialog = new ProgressDialog(getContext());
            task = push.deleteConnectionAlert(connection, new PushProgressListener(this, dialog));
        } else {
            PushSetupController controller = new PushSetupController(this);
            dialog = controller.progressDialog;
            task = push.setConnectionAlert(connection, requestParams, controller);
        }
        dialog.setOnCancelListener(new ProgressCancelListener(this, task));
    }

    /**
     * Shows whether a push alarm is set for the shown connection.
     */
    void onPushChanged() {
        buttonBar.setPushButtonState(getPushButtonState());
    }

    /**
     * Runs the action the next time the screen comes to the front.
     */
    void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Shows when the connection was last loaded.
     */
    void refreshFooterViews() {
        TextView footer = rootView.findViewById(R.id.text_footer);
        footer.setText(getContext().getString(R.string.haf_widget_accessibility_last_refresh, FormatUtils.formatTime(getContext(), getUpdateTime(), false)));
    }

    /**
     * Fetches the weather at the location and the time, for the weather views.
     */
    void loadWeather(Location2 location, Date date) {
        GeoPoint point = location.getGeoPoint();
        new WeatherFetchThread(this, point.getLatitude() / 1e6, point.getLongitude() / 1e6, date).start();
    }

    /**
     * Shows the value with its unit in the view, under the label, and shows the weather.
     */
    void setWeatherValue(TextView view, @StringRes int label, Number value, String unit) {
        view.setText(getContext().getString(label, value + " " + unit));
        ((View) view.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * @return the time in seconds, as the weather server counts them
     */
    static long toWeatherTimestamp(Date date) {
        return date.getTime() / 1000;
    }

    String getTrackingName() {
        return "connection-details";
    }

    /**
     * Shows whether the connection is being navigated, and frames the map on it if asked to.
     *
     * @param manager the running navigation, or null if none runs
     */
    void applyNavigationState(@Nullable NavigationManager manager, boolean zoomToLink) {
        boolean navigating = isNavigating(manager);
        buttonBar.setNavigateButtonState(navigating);
        navigationIndicator.setNavigating(navigating);
        if (navigating && zoomToLink && mapScreen != null && mapOverlay != null) {
            mapScreen.showOverlay(mapOverlay, true);
        }
    }

    /**
     * @return whether the navigation is the shown connection's
     */
    boolean isNavigating(@Nullable NavigationManager manager) {
        return manager != null && connection.getId() != null && connection.getId().equals(manager.getConnection().getId());
    }

    void refreshDetailViews() {
        sectionAdapter.refresh();
        messageAdapter.refresh();
        summaryAdapter.refresh();
    }

    /**
     * The connection has been rebuilt and has taken the old one's place in the list.
     */
    void onConnectionLoaded() {
        if (pagerAdapter != null) {
            pagerAdapter.setConnectionList(connectionList);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    boolean isRefreshable() {
        return connection.getReconstructionContext() != null;
    }

    boolean isWearSyncEnabled() {
        return WearSupport.isAvailable();
    }

    void showProgress(boolean show) {
        loading = show;
        runOnUiThread(new RefreshRunnable(this, show));
    }

    void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(getContext(), message, true);
            }
        });
    }

    /**
     * @return the train of the shown connection with the given name, or null
     */
    Journey findJourney(String id) {
        for (int i = 0; i < connection.getSectionCount(); i++) {
            Journey journey = journey(connection.getSection(i));
            if (journey != null && journey.getName().equals(id)) {
                return journey;
            }
        }
        return null;
    }

    private static Journey journey(ConnectionSection section) {
        return section instanceof TrainSection ? ((TrainSection) section).getJourney() : null;
    }

    void showJourneyDetails(Journey journey) {
        appContext.getNavigator().showScreen(new JourneyDetailsScreen(appContext, this, journey, null), this, ScreenNavigator.FORWARD);
    }

    void showMessageDetails(Message message) {
        new AlertDialog.Builder(getContext()).setMessage(message.getText()).setPositiveButton(android.R.string.ok, null).show();
    }

    private void scroll(final ConnectionRequestType type) {
        request(new Runnable() {
            @Override
            public void run() {
                search.scroll(connectionList, type);
            }
        });
    }

    /**
     * Runs a request of the connection search on a thread of its own, unless one is running.
     */
    private void request(Runnable job) {
        if (loading) {
            return;
        }
        showProgress(true);
        new Thread(job).start();
    }

    /**
     * @return departure and arrival, the time it takes, the changes and the trains
     */
    static String summary(Context context, ConnectionRef connection) {
        List<String> trains = new ArrayList<>();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof TrainSection) {
                trains.add(((TrainSection) connection.getSection(i)).getTrainName());
            }
        }
        int minutes = connection.getArrival().getTime() - connection.getDeparture().getTime();
        return context.getString(R.string.haf_conn_summary, FormatUtils.formatStopTime(context, connection.getDeparture()),
                FormatUtils.formatStopTime(context, connection.getArrival()),
                String.format("%d:%02d", minutes / 60, minutes % 60), Math.max(0, trains.size() - 1), android.text.TextUtils.join(", ", trains));
    }

    /**
     * Rows that show a part of the shown connection.
     */
    abstract class ConnectionAdapter extends TextListAdapter<Object> {

        ConnectionAdapter() {
            super(ConnectionDetailsFragment.this.getContext());
        }

        abstract List<?> getItems(ConnectionRef connection);

        void refresh() {
            setItems(getItems(connection));
        }
    }
}
