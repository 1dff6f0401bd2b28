/*
 * Screen that lists tariffs for a connection, for a start location, or for a prepared
 * TariffInfoBox; the public constructor used decides which of these fields is set. The root view
 * is inflated once and reused on later onCreateView calls. Its first inflation starts
 * TariffFilterLoadTask. onFiltersLoaded, which must run on the UI thread, then loads the tariff
 * data, builds the adapter and builds the filter rows. After that, onFilterSelected updates the
 * shared TariffFilterSelections and refreshes the list. It relies on filters and adapter, so it
 * only works once onFiltersLoaded has run.
 */
package de.talnolor.tariff;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.TalnolorContext;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.Location2;
import de.talnolor.data.TariffRequestInfo;
import de.talnolor.data.TariffSource;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorScreen;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tariff.filterrows.FilterRowBuilder;
import de.talnolor.tariff.filters.TariffFilterSelections;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandableHeaderView;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.viewmodel.LocationViewModel;
import de.talnolor.utils.TripRequestLoader;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class TariffListFragment extends TalnolorScreen implements TariffFilterListener {

    private TariffListAdapter adapter;
    private ViewGroup rootView;
    private CustomListView listView;
    private Location2 startLocation;
    private ConnectionRef connection;
    private ConnectionRequest connectionRequest;
    private ViewGroup filterContainer;
    private TariffInfoBox tariffInfoBox;
    LocationView locationHead;
    private TariffFilterSelections filters;

    /**
     * Connection mode: the connection sets the server product and the tariff request info, and the
     * request feeds the connection header.
     */
    public TariffListFragment(TalnolorContext app, TalnolorScreen parentScreen, ConnectionRef connection, ConnectionRequest connectionRequest) {
        this(app, parentScreen);
        this.connection = connection;
        this.connectionRequest = connectionRequest;

    }

    /**
     * Location mode: the location provides the tariff request info and fills the location header.
     */
    public TariffListFragment(TalnolorContext app, TalnolorScreen parentScreen, Location2 startLocation) {
        this(app, parentScreen);
        this.startLocation = startLocation;
    }

    /**
     * Info-box mode: tariff data comes straight from the box and nothing is loaded through
     * TariffDataLoader.
     */
    public TariffListFragment(TalnolorContext app, TalnolorScreen parentScreen, TariffInfoBox tariffInfoBox) {
        this(app, parentScreen);
        this.tariffInfoBox = tariffInfoBox;
    }

    /**
     * Shared setup for every mode: navigation goes through TariffScreenCommandListener with the
     * parent screen, and the title comes from resources.
     */
    private TariffListFragment(TalnolorContext app, TalnolorScreen parentScreen) {
        super(app);
        setNavigationHandler(new TariffScreenCommandListener(this, parentScreen));
        setTitle(app.getContext().getResources().getString(R.string.haf_nav_title_tariff));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views and starts the filter load, so the load
        // task runs once per fragment instance.
        if(this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_tariff_list, container, false);
            this.listView = this.rootView.findViewById(R.id.list_tariff_view);
            new TariffFilterLoadTask(this).execute();
            this.filterContainer = this.rootView.findViewById(R.id.container_tariff_filters);
            ExpandableHeaderView filterHeader = this.rootView.findViewById(R.id.header_tariff_filters);
            filterHeader.setExpandListener(new FilterHeaderExpandListener());
            final ConnectionView connectionHead = this.rootView.findViewById(R.id.connection_detail_head);
            // The connection header is visible only in connection mode; the null check covers
            // layouts that lack this view.
            ViewUtils.setVisible(connectionHead, connection != null);
            if(connection != null && connectionHead != null) {
                connectionHead.setConnection(connectionRequest, connection);
            }
            this.locationHead = this.rootView.findViewById(R.id.location_head);
            // The location header is filled only when the layout has it and the screen was created
            // for a start location. The loader's callback gets the same view model that the header
            // shows.
            if(this.locationHead != null && startLocation != null) {
                LocationViewModel viewModel = new LocationViewModel(getContext(), startLocation);
                this.locationHead.setVisibility(View.VISIBLE);
                this.locationHead.setViewModel(viewModel);
                new TripRequestLoader(getContext()).load(new LocationHeadCallback(this, viewModel));
            }

            final TariffInfoBoxContentView tariffInfoContent = this.rootView.findViewById(R.id.tariff_info_content);
            // Only the info-box constructor sets tariffInfoBox, so the info content view stays as
            // inflated in the other two modes.
            if (tariffInfoBox != null) {
                ViewUtils.setVisible(tariffInfoContent, true);
                tariffInfoContent.setTariffInfoBox(tariffInfoBox);
            }
        } else {
            // the view is reused, so detach it from its previous parent first
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onShow() {
        super.onShow();
        Tracking.trackPage(getActivity(), "tariff-overview");
    }

    @Override
    public void onFilterSelected(TariffFilter filter, int index) {
        // The selection is stored before refresh, because the adapter was given this same
        // selections object and reads it when it refreshes.
        this.filters.setSelectedIndex(filter, index);
        Tracking.trackEvent("tarifffilter-selected", new TrackingParam("type", filter.getId().toLowerCase()));
        this.adapter.refresh();
    }

    @UiThread
    void onFiltersLoaded(TariffFilterConfig filterConfig, TariffFilterSelections filterSelections) {
        this.filters = filterSelections;
        // A server product is passed only in connection mode; the location and info-box modes pass
        // null.
        TariffData data = loadTariffData(connection != null ? connection.getServerProduct() : null);
        List<TariffGroup> distributors = data.getTariffGroups();
        // The connection is preferred over the start location; in info-box mode both are null, so
        // the adapter gets a null source.
        TariffSource request =  connection != null ? connection : startLocation;

        // talnolorContext must be a TalnolorApp, otherwise the cast throws.
        this.adapter = TariffListBuilder.build((TalnolorApp) talnolorContext, distributors, request, filterSelections, MainConfig.getInstance().getTariffListMode());
        this.listView.setLoaded(true);
        this.listView.setAdapter(adapter);

        FilterRowBuilder filterRowBuilder = new FilterRowBuilder(filterConfig, this.filters, this);
        // The filter header and the results text are shown only if buildRows added at least one
        // non-empty row.
        boolean atLeastOneFilter = filterRowBuilder.buildRows(this.filterContainer);
        ViewUtils.setVisible(this.rootView.findViewById(R.id.header_tariff_filters), atLeastOneFilter);
        ViewUtils.setVisible(this.rootView.findViewById(R.id.text_tariff_results), atLeastOneFilter);
    }

    /**
     * Data from an info box wins. Otherwise the request info comes from the connection, then from
     * the start location, and stays null if neither is set.
     */
    private TariffData loadTariffData(@Nullable String serverProduct) {
        if (this.tariffInfoBox != null) {
            return this.tariffInfoBox.getTariffData();
        } else {
            TariffRequestInfo via = null;
            if (connection != null) {
                via = connection.getTariffRequestInfo();
            } else if (startLocation != null) {
                via = startLocation.getTariffRequestInfo();
            }
            return new TariffDataLoader().load(talnolorContext.getContext(), talnolorContext.getDataSource(), via, false, serverProduct);
        }
    }
}
