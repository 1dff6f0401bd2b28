/*
 * Shows history elements, an optional current-position tile and optional take-me-there entries in
 * a two-column drag-and-drop grid, and passes a picked location on to a LocationSetter. The
 * constructor reads the main config and app settings to decide two things: whether take-me-there
 * appears as a separate bar view or as rows inside the grid, and whether the current-position row
 * exists. Location updates are subscribed in onShow and unsubscribed in onHide. onShow also
 * refreshes the bar and requests the position again, falling back to a placeholder without
 * permission. Row clicks reach the fragment through DragAndDropFragmentListener, which may show a
 * permission snackbar instead.
 */
package de.talnolor.ui.draganddrop.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.app.TakeMeThereStyle;
import de.talnolor.app.location.LocationPermissionChecker;
import de.talnolor.app.location.LocationServiceListener;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.framework.BaseFragment;
import de.talnolor.ui.draganddrop.DragAndDropLayoutManager;
import de.talnolor.ui.draganddrop.adapter.DragAndDropAdapter;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereViewModel;
import de.talnolor.utils.AndroidUtils;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.GridSpacingItemDecoration;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.SnackbarUtils;

/**
 * Fragment to show a list of favorites what could be rearranged by drag and drop.
 */
public class DragAndDropFragment extends BaseFragment {

    /**
     * Registered with the location service in onShow and removed in onHide, so updates only arrive
     * while the fragment is shown.
     */
    private LocationServiceListener positionListener;
    /**
     * Taken from the builder and may be null; every selection callback checks it before use.
     */
    LocationSetter locationSetter;
    DragAndDropAdapter adapter;
    /**
     * Stays null when the current-position setting is off, which also removes the current-position
     * row from the adapter.
     */
    private CurrentPositionCallback currentPositionCallback;
    private View rootView;

    /**
     * True only for the bar style with take-me-there enabled; the list style instead feeds the
     * store into the adapter, so the two presentations never apply together.
     */
    private boolean takeMeThereEnabled;
    private TakeMeThereView takeMeThereView;

    // needed to check for location permission
    LocationPermissionChecker permissionChecker;

    /**
     * Shared by the layout manager and the spacing decoration so the gaps match the column count.
     */
    private final int spanCount = 2;

    DragAndDropFragment(DragAndDropFragmentBuilder builder) {
        super(builder.config);

        this.locationSetter = builder.listener;
        permissionChecker = new LocationPermissionChecker(getContext());

        positionListener = new FragmentLocationServiceListener(this);

        TakeMeThereStyle mode = MainConfig.getInstance().getTakeMeThereStyle();
        takeMeThereEnabled = mode == TakeMeThereStyle.BAR && AppSettings.getInstance().isTakeMeThereEnabled();
        // Example: style LIST with take-me-there enabled gives historyBelowTakeMeThere true and
        // takeMeThereEnabled false, so the entries become grid rows; with the setting off, both
        // are false.
        boolean historyBelowTakeMeThere = mode == TakeMeThereStyle.LIST && AppSettings.getInstance().isTakeMeThereEnabled();

        // show current position if enabled in the app settings
        if (AppSettings.getInstance().getBoolean("DRAG_AND_DROP_SHOW_CURRENT_POS", true)) {
            // The row starts with a placeholder location and the permission state at construction
            // time; updateCurrentPosition replaces both later.
            currentPositionCallback = new CurrentPositionCallback(this, permissionChecker.hasPermission(),
                    LocationUtils.createCurrentPosition(getContext()));
        }

        // create adapter which shows current position, take me there list and history
        adapter = new DragAndDropAdapter(appContext, builder.items,
                historyBelowTakeMeThere ? TakeMeThereStore.getInstance() : null,
                currentPositionCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate recyclerview and set up grid layout with drag and drop
        rootView = inflater.inflate(R.layout.haf_view_drag_and_drop_list, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_drag_and_drop);
        DragAndDropLayoutManager gridLayoutManager = new DragAndDropLayoutManager(getContext(), recyclerView, spanCount);
        // Dragging starts disabled in the layout manager.
        gridLayoutManager.setDragEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        // getDimension returns a pixel value, cut to an int here and passed twice to the
        // decoration.
        int spacingInDp = (int) getResources().getDimension(R.dimen.haf_tiny);
        // show spacing between grid items
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInDp, spacingInDp,
                true));

        // The bar view may be absent from the layout, so every later use null-checks it.
        takeMeThereView = (TakeMeThereView) rootView.findViewById(R.id.list_take_me_there);
        // Runs after the bar view is looked up, because it attaches a listener to that view.
        initListeners();

        return rootView;

    }

    private void initListeners() {
        // set up listener for take me there list
        if (takeMeThereView != null && takeMeThereEnabled) {
            takeMeThereView.setListener(new TakeMeThereListener(this), new
                    TakeMeThereViewModel(appContext),
                    "tripplanner");
        }

        // Row clicks reach the fragment only through this listener on the adapter.
        adapter.setListener(new DragAndDropFragmentListener(this));
    }


    @Override
    public void onShow() {
        super.onShow();
        // Pairs with the removal in onHide; without that pairing, updates would keep arriving
        // while the fragment is hidden.
        appContext.getLocationService().addListener(positionListener);
        refresh();
    }

    @Override
    public void onHide() {
        super.onHide();
        appContext.getLocationService().removeListener(positionListener);
    }

    /**
     * Updates the take me there view and the current position.
     */
    private void refresh() {
        updateTakeMeThereVisibility();
        updateCurrentPosition();
    }

    /**
     * With take-me-there not in bar style, the bar is set to GONE so it takes no space; otherwise
     * it is asked to show itself.
     */
    private void updateTakeMeThereVisibility() {
        if (takeMeThereView != null) {
            if (takeMeThereEnabled) {
                takeMeThereView.show();
            } else {
                takeMeThereView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Get current position again if the location permission is granted, otherwise show the placeholder position.
     */
    final void updateCurrentPosition() {
        // Nothing to update when the current-position row is disabled in settings.
        if (currentPositionCallback != null) {
            // if we have permission, get current position again
            if (permissionChecker.hasPermission()) {
                currentPositionCallback.setHasPermission(true);
                // The resolver runs without error or progress dialogs and is given
                // currentPositionCallback as its position callback.
                new CurrentPositionResolver(getActivity(),
                        appContext.getLocationService(), null, currentPositionCallback, 0)
                        .setShowErrorDialog(false)
                        .setShowProgressDialog(false)
                        .start();
            } else {
                // Without permission no fix will come, so the stored position is reset to the
                // placeholder and the row is refreshed on the UI thread at once.
                currentPositionCallback.setHasPermission(false);
                // if we have no position permission, show the placeholder position
                currentPositionCallback.setPosition(LocationUtils.createCurrentPosition(getContext()));
                AndroidUtils.runOnUiThread(new CurrentPositionNotifier(this));
            }
        }
    }

    /**
     * Explains the missing location permission and offers an action that opens the app settings;
     * nothing is shown when createSnackbar returns null.
     */
    final void showLocationPermissionSnackbar() {
        Snackbar snackbar = SnackbarUtils.createSnackbar(rootView,
                R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
        if (snackbar != null) {
            snackbar.setAction(R.string.haf_permission_location_snackbar_action, new AppSettingsClickListener(this))
                    .show();
        }
    }
}
