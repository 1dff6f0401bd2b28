/*
 * Puts a connection request form on top and a replaceable result screen below in one screen,
 * without the default toolbar. The top screen is a ConnectionRequestFragment created in the
 * constructor, and getRequest, setRequest and search forward to it. setBottomScreen can swap the
 * bottom screen at any time. When that screen is a ResultsViewModel, this fragment observes its
 * result and status data, after dropping the observers of the previous screen. onCreateView places
 * both child screens in containers chosen by the configured CombinedResultLayout, and noScroll
 * decides whether the form scrolls away with the app bar.
 */
package de.talnolor.ui.planner.combined;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContext;
import de.talnolor.app.CombinedResultLayout;
import de.talnolor.app.InputMode;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.RequestProvider;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.Screen;

public class CombinedResultFragment extends Screen implements RequestProvider {
    /**
     * When true, updateScrollFlags clears SCROLL_FLAG_SCROLL on the top container, so the form
     * stays fixed instead of collapsing with the app bar.
     */
    private boolean noScroll;

    @MainThread
    public CombinedResultFragment(AppContext appContext, Screen topScreen, Screen initialBottomScreen) {
        super(appContext);

        addChildScreen(initialBottomScreen);
        this.bottomScreen = initialBottomScreen;
        // Here topScreen is the constructor parameter, which only the ResultScreenListener
        // receives. The field of the same name is set by initTopScreen on the next line to a new
        // ConnectionRequestFragment.
        setResultScreenListener(new ResultScreenListener(this, appContext, topScreen));

        initTopScreen();
    }

    @Override
    public boolean hasDefaultToolbar() {
        return false;
    }

    /*
    Observes the results of the given bottom screen. Observers of the previous bottom screen are removed first.
     */
    private void observeResults(ResultsViewModel bottomfragment) {
        /* Remove observers of the previous bottomScreen. */
        if (bottomScreen instanceof ResultsViewModel) {
            ((ResultsViewModel) bottomScreen).getResultData().removeObservers(this);
            ((ResultsViewModel) bottomScreen).getStatusData().removeObservers(this);
        }

        bottomfragment.resetSources();

        /* Observe new bottomscreen */
        bottomfragment.getResultData().observe(this, new ResultObserver(this));

        bottomfragment.getStatusData().observe(this, new StatusObserver(this));

        // pushIntervalButton stays null until onCreateView looks it up, so a swap before the view
        // exists does not wire the listener. onCreateView calls this method again after the
        // lookup.
        if (pushIntervalButton != null) {
            pushIntervalButton.setOnClickListener(new PushIntervalClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_combined_request_result, container, false);

        // Compact style flattens the app bar. Its only state is the empty state set, which matches
        // every state, and it animates elevation to 0. StateListAnimator needs API 21, hence the
        // version check.
        if (AppConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", false)) {
            AppBarLayout appBarLayout = view.findViewById(R.id.uplanner_appbarlayout);

            if (appBarLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
                appBarLayout.setStateListAnimator(stateListAnimator);
            }
        }

        pushIntervalButton = view.findViewById(R.id.button_push_interval_setup_combined);

        if (bottomScreen instanceof ResultsViewModel) {
            observeResults((ResultsViewModel) bottomScreen);
        }

        // The top screen is always added. The bottom screen goes into container 1 for
        // TABBED_GROUPS and into container 2 otherwise, the same choice setBottomScreen makes.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .add(R.id.uplanner_top_screen, topScreen);

        if (bottomScreen != null) {
            if (AppConfig.getInstance().getCombinedResultLayout() == CombinedResultLayout.TABBED_GROUPS) {
                transaction.replace(R.id.uplanner_bottom_screen1, bottomScreen);
            }
            else {
                transaction.replace(R.id.uplanner_bottom_screen2, bottomScreen);
            }
        }

        transaction.commitAllowingStateLoss();
        // getView() is still null while onCreateView runs, so setNoScroll cannot reach this view.
        // The current flag is applied here instead.
        updateScrollFlags(view);

        return view;
    }

    private void initTopScreen() {
        topScreen = new ConnectionRequestFragment(appContext, InputMode.ANY_INPUT);
        topScreen.setRequestProvider(this);
        addChildScreen(topScreen);
    }

    @MainThread
    public void setBottomScreen(Screen screen) {
        // The transaction runs only once a view exists. Before that, onCreateView places whatever
        // bottomScreen holds at that time.
        if (getView() != null) {
            if (AppConfig.getInstance().getCombinedResultLayout() == CombinedResultLayout.TABBED_GROUPS) {
                getChildFragmentManager().beginTransaction()
                        .disallowAddToBackStack()
                        .replace(R.id.uplanner_bottom_screen1, screen)
                        .commitAllowingStateLoss();
            }
            else {
                getChildFragmentManager().beginTransaction()
                        .disallowAddToBackStack()
                        .replace(R.id.uplanner_bottom_screen2, screen)
                        .commitAllowingStateLoss();
            }
        }

        if (bottomScreen != null) {
            removeChildScreen(bottomScreen);
        }

        addChildScreen(screen);

        // observeResults reads bottomScreen to remove the old screen's observers, so the field
        // must still hold the old screen here. It is only reassigned on the next line.
        if (screen instanceof ResultsViewModel) {
            observeResults((ResultsViewModel) screen);
        }
        bottomScreen = screen;
    }

    /*
     Forward query to topScreen
     */
    public ConnectionRequest getConnection() {
        return topScreen.getConnectionRequest();
    }

    public void setConnection(ConnectionRequest query) {
        topScreen.setConnectionRequest(query);
    }

    /**
     * Searches with the form's request, as the form's search button does.
     */
    public void search() {
        topScreen.search();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
        updateScrollFlags(getView());

    }

    /**
     * Sets or clears only SCROLL_FLAG_SCROLL and keeps the other flags. Example:
     * SCROLL|ENTER_ALWAYS with noScroll true becomes ENTER_ALWAYS. A null view does nothing.
     */
    private void updateScrollFlags(@Nullable View view) {
        if (view == null) {
            return;
        }
        View topScreen = view.findViewById(R.id.uplanner_top_screen);
        // The cast requires the top container to be a direct child of an AppBarLayout.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topScreen.getLayoutParams();
        params.setScrollFlags(noScroll ? params.getScrollFlags() & ~AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL : params.getScrollFlags() | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        topScreen.setLayoutParams(params);
    }

    /*
    Bottomscreen showing the results
     */
    Screen bottomScreen;

    /*
    ConnectionRequestFragment for entering the request
     */
    ConnectionRequestFragment topScreen;

    /*
    Button to set up push intervals
     */
    View pushIntervalButton;

    @Override
    public Request getRequest() {
        return getConnection();
    }

    /**
     * Casts the request to a ConnectionRequest and forwards it to the topScreen.
     *
     * @param request a {@link de.talnolor.data.request.Request},
     *                expected to be a {@link ConnectionRequest}
     */
    @Override
    public void setRequest(Request request) {
        setConnection((ConnectionRequest) request);
    }
}
