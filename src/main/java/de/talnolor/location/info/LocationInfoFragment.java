/*
 * Shows the info screen for one location: action buttons, product lines, a tariff overview, a list
 * of maps and, on phones, a map preview. The view is inflated once and kept in rootView across
 * later onCreateView calls. Small helper classes in this package observe the LiveData of
 * LocationData's product and tariff parts and reach back into this fragment's package-private
 * fields. On phones, onResume starts a thread that waits one second and then builds the preview
 * map on the UI thread; viewCreated tells that thread whether a view still exists.
 * setLocationScreen must be called before the fragment is attached.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;
import de.talnolor.framework.Screen;
import de.talnolor.framework.ScreenFragment;
import de.talnolor.location.LocationData;
import de.talnolor.maps.data.MapState;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.LayoutMode;
import de.talnolor.utils.NoteUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;

public class LocationInfoFragment extends ScreenFragment {
    /**
     * Kept across onCreateView calls. A later call detaches it from its old parent instead of
     * inflating again, so observers and listeners are registered only once.
     */
    ViewGroup rootView;
    LocationData locationData;
    /**
     * If null is passed to setCallbacks, this fragment is used. That choice also decides where
     * tracking happens: onResume when it is this fragment, setUserVisibleHint otherwise.
     */
    Screen callbackTarget;
    Screen callbackListener;
    ProductLinesAdapter productLinesAdapter;

    MapListAdapter mapListAdapter;
    CustomListView mapList;
    BasicMapScreen mapScreen;
    /**
     * True from onCreateView until onDestroyView. The map preview thread and MapPreviewCreator
     * read it to skip work while no view exists.
     */
    boolean viewCreated = false;
    /**
     * State that initMapScreen created for the current location. applyMapState clears it from the
     * map before a new state is made.
     */
    private MapState mapState;

    /**
     * Only allowed while detached. onCreateView uses locationData without a null check, so it must
     * be set before the view is built.
     */
    public void setLocationScreen(LocationData screen) {
        if (getContext() != null) {
            throw new IllegalStateException("screen is already added");
        }
        this.locationData = screen;
    }

    public void setCallbacks(Screen callbackTarget, Screen callbackListener) {
        this.callbackTarget = callbackTarget != null ? callbackTarget : this;
        this.callbackListener = callbackListener;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Created on every attach, so a re-attached fragment gets a handler bound to the new
        // context.
        setActionHandler(new LocationInfoActionHandler(this, context, app.getNavigator()));

        // Starts empty; MapListObserver fills it once the location is known. It must exist before
        // onCreateView, which wires the map list only when this adapter is non-null.
        mapListAdapter = new MapListAdapter(getContext(), new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_location_info, container, false);

            TextView noteView = rootView.findViewById(R.id.text_note);
            if (noteView != null) {
                noteView.setText(NoteUtils.getLocationNote(getContext()));
            }

            Button buttonStart = rootView.findViewById(R.id.button_location_as_start);
            // Each action button is wired only when the layout has it and AppConfig enables it;
            // otherwise it is hidden.
            if (buttonStart != null && !AppConfig.getInstance().isStartTargetHidden()) {
                buttonStart.setOnClickListener(new SetAsRequestLocationClickListener(this, true));
            } else {
                ViewUtils.setVisible(buttonStart, false);
            }

            Button buttonTarget = rootView.findViewById(R.id.button_location_as_target);
            if (buttonTarget != null && !AppConfig.getInstance().isStartTargetHidden()) {
                buttonTarget.setOnClickListener(new SetAsRequestLocationClickListener(this, false));
            } else {
                ViewUtils.setVisible(buttonTarget, false);
            }

            Button buttonShare = rootView.findViewById(R.id.button_location_share);
            if (buttonShare != null && AppConfig.getInstance().isShareLocationEnabled()) {
                buttonShare.setOnClickListener(new ShareClickListener(this));
            } else {
                ViewUtils.setVisible(buttonShare, false);
            }

            mapList = rootView.findViewById(R.id.list_location_maps);
            if (mapList != null && mapListAdapter != null) {
                mapList.setAdapter(mapListAdapter);
                mapList.setOnItemClickListener(new MapItemClickListener(this));
            }

            viewCreated = true;

            setupProductViews();
            setupTariffViews();

            // Loading starts only after setupProductViews and setupTariffViews have registered
            // their observers, so every observer is in place when results arrive.
            locationData.getLoader().load(app);
        } else if (rootView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            parentView.removeView(rootView);
        }
        // Set again here because the reuse branch does not set it, and onDestroyView cleared it.
        viewCreated = true;

        // mapScreen outlives the view, so a preview built earlier is put back into the new map
        // frame at once.
        if (mapScreen != null) {
            showMap();
        }

        if (LayoutMode.isTabletLayout) {
            // no map fragments to be added to child fragment manager
            hideMapFrame();
        }

        return rootView;
    }

    /**
     * Connects the departures button and the product list to LocationProductData. Three observers
     * watch the same location LiveData: one feeds the lines adapter and the SNCB button, one the
     * map list, and one the map screen. ProgressObserver drives the adapter's loading display.
     * productLinesAdapter is created before the observers that use it are registered.
     */
    private void setupProductViews() {
        final LocationProductData locationProductData = locationData.getProductData();

        Button departuresButton = rootView.findViewById(R.id.button_location_departures);
        if (departuresButton != null) {
            departuresButton.setOnClickListener(new RequestClickListener(this));
        }
        bindVisibility(departuresButton, locationProductData.getDeparturesButtonVisible());

        bindVisibility(rootView.findViewById(R.id.list_location_products_container), locationProductData.getProductsVisible());
        CustomListView productsList = rootView.findViewById(R.id.list_location_products);

        productLinesAdapter = new ProductLinesAdapter(getContext(), new MapLineItemCallback(this));
        locationProductData.getLocation().observe(this, new ProductChangeObserver(this));
        locationProductData.getLoading().observe(this, new ProgressObserver(this));

        if (productsList != null) {
            productsList.setShowAll(true);
            productsList.setAdapter(productLinesAdapter);
        }

        locationProductData.getLocation().observe(this, new MapListObserver(this));
        locationProductData.getLocation().observe(this, new MapScreenObserver(this));
    }

    /**
     * The external content button is one of two layout variants chosen by AppConfig. With the
     * sticky variant, the visibility of its container is bound instead of the button's. Text and
     * click handling are wired only when both the button and the sticky container exist in the
     * layout.
     */
    private void setupTariffViews() {
        final LocationTariffData locationTarData = locationData.getTariffData();

        CustomListView tariffList = rootView.findViewById(R.id.list_overview_tariff);
        bindVisibility(tariffList, locationTarData.getTariffOverviewVisible());

        if (tariffList != null) {
            tariffList.setShowAll(true);
            locationTarData.getTariffAdapter().observe(this, new TariffAdapterObserver(this, tariffList));
        }

        Button showTarPage = rootView.findViewById(R.id.button_show_tariff_list);
        bindVisibility(showTarPage, locationTarData.getTariffListButtonVisible());
        if (showTarPage != null) {
            showTarPage.setOnClickListener(new ShowTariffListClickListener(this));
        }

        boolean isSticky = AppConfig.getInstance().isExternalContentButtonSticky();
        Button button = rootView.findViewById(isSticky ? R.id.button_external_content_sticky : R.id.button_external_content);
        View stickyContainer = rootView.findViewById(R.id.button_external_content_sticky_container);
        bindVisibility(isSticky ? stickyContainer : button, locationTarData.getExternalContentVisible());
        if (button != null && stickyContainer != null) {
            locationTarData.getExternalContent().observe(this, new ButtonTextObserver(this, button));
            button.setOnClickListener(new ExternalContentClickListener(this));
        }
    }

    private void hideMapFrame() {
        View fragmentContainer = rootView.findViewById(R.id.fragment_map);

        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * A location of type 1 is reported as a station; any other type, or no location, is reported
     * as a location.
     */
    private void trackScreenView() {
        Tracking.trackPage(getActivity(), "stationboard-overview-info");

        Location2 location = (Location2) locationData.getLocation().getValue();
        String type = location != null && location.getType() == 1 ? "station" : "location";
        Tracking.trackEvent("locationinfo", new TrackingParam("type", type));
    }

    /**
     * Order matters here. The old location and state are first cleared from mapScreen, a new state
     * is created, and then the screen replaces whatever sits in the map frame.
     * executePendingTransactions runs that replace at once, before the progress view is hidden,
     * and commitAllowingStateLoss lets it go through even after state has been saved.
     */
    final void showMap() {
        // no map fragments in this mode
        if (LayoutMode.isTabletLayout) {
            return;
        }

        applyMapState(mapScreen);
        initMapScreen(mapScreen);

        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().disallowAddToBackStack().replace(R.id.fragment_map, mapScreen).commitAllowingStateLoss();
        fm.executePendingTransactions();

        hideProgress();
    }

    private void hideProgress() {
        View progressview = rootView.findViewById(R.id.progress_map_init);
        if (progressview != null) {
            progressview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once mapScreen exists, so resumes after the preview is built start no new
        // thread.
        if (!LayoutMode.isTabletLayout && mapScreen == null) {
            new Thread(new MapPreviewRunnable(this)).start();
        }

        if (callbackTarget == this) {
            trackScreenView();
        }
    }

    /**
     * Reverses initMapScreen by removing the current location and clearing the saved state. It
     * does nothing until initMapScreen has set mapState, or when there is no map screen.
     */
    void applyMapState(BasicMapScreen basicMapScreen) {
        Location2 content = (Location2) locationData.getLocation().getValue();

        if (basicMapScreen != null && mapState != null) {
            basicMapScreen.removeLocation(content);
            basicMapScreen.clearState(mapState);
        }
    }

    /**
     * Needs a loaded location. Without one, mapState keeps its earlier value and the map is left
     * as it is.
     */
    final void initMapScreen(BasicMapScreen basicMapScreen) {
        Location2 content = (Location2) locationData.getLocation().getValue();

        if (basicMapScreen != null && content != null) {
            mapState = basicMapScreen.createState(content);
            basicMapScreen.addLocation(content);
            basicMapScreen.setState(mapState, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && callbackTarget != this) {
            trackScreenView();
        }
    }

    /**
     * Shows the button only while the fragment is attached and the location has a non-zero id and
     * a source ending in _sncb. For example, an id of 0 or a null source hides it. The URL is a
     * string resource formatted with a language key and the id.
     */
    void setupSncbInfoButton(View sncbInfoButton, Location2 content) {
        Context context = getContext();

        int locationId = content != null ? content.getId() : 0;
        if (context == null || locationId == 0 || content.getSource() == null || !content.getSource().endsWith("_sncb")) {
            ViewUtils.setVisible(sncbInfoButton, false);
            return;
        }

        ViewUtils.setVisible(sncbInfoButton, true);
        final String url = context.getString(R.string.sncb_station_info_url,
                context.getString(R.string.sncb_station_info_language_key), locationId);

        sncbInfoButton.setOnClickListener(new OpenUrlClickListener(this, url));
    }

}
