package de.talnolor.location.stationboard;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.ParentContainer;
import de.talnolor.framework.Screen;
import de.talnolor.framework.TalnolorScreen;
import de.talnolor.location.LocationData;
import de.talnolor.location.info.LocationInfoFragment;

/**
 * The station board of a request: two pages, the departures (or arrivals) and the info of the
 * board's location (LocationInfoFragment), whose title it takes once the info has loaded.
 */
public class StationBoardScreen extends TalnolorScreen implements ParentContainer {

    private final StationBoardRequest request;
    private final LocationData locationData;
    private final Screen[] pages;

    public StationBoardScreen(TalnolorContext context, StationBoardRequest request) {
        super(context);
        this.request = request;
        setTitle(request.getLocation().getName());
        locationData = new LocationData(request.getLocation());
        LocationInfoFragment info = new LocationInfoFragment();
        info.setLocationScreen(locationData);
        info.setCallbacks(this, null);
        pages = new Screen[] {new DeparturesScreen(context, request), info};
        for (Screen page : pages) {
            addChildScreen(page);
        }
    }

    /**
     * The pages are the same screens each time; the pager and its adapter are new, as the child
     * fragment manager is after the board was away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_stationboard, container, false);
        ViewPager pager = view.findViewById(R.id.pager_stationboard);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getContext().getText(position == 1 ? R.string.haf_title_station_info
                        : request.isDeparture() ? R.string.haf_departure : R.string.haf_arrival);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs_stationboard)).setupWithViewPager(pager);
        return view;
    }

    /**
     * Shows the screen above the board.
     */
    @Override
    public void show(Screen screen) {
        talnolorContext.getNavigator().showScreen(screen, this, ScreenNavigator.FORWARD);
    }

    /**
     * Takes the name of the location as loaded as the title.
     */
    @Override
    public void refresh() {
        Location2 location = locationData.getLocation().getValue();
        if (location != null) {
            setTitle(location.getName());
            if (getActivity() != null && talnolorContext.getNavigator().getCurrentScreen() == this) {
                getActivity().setTitle(location.getName());
            }
        }
    }
}
