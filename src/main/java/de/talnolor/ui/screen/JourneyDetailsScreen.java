package de.talnolor.ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.framework.Screen;
import de.talnolor.ui.adapter.TextListAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.FormatUtils;

import java.util.Collections;

/**
 * The details of one run of a train: its name and its calls, each with its time.
 */
public class JourneyDetailsScreen extends Screen {

    private final Journey journey;

    /**
     * @param parent  the screen that opens the details
     * @param options not used here; the callers pass null
     */
    public JourneyDetailsScreen(AppContext appContext, Screen parent, Journey journey, Object options) {
        super(appContext);
        this.journey = journey;
        setTitle(journey.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_journey_details, container, false);
        ((TextView) view.findViewById(R.id.journey_details_head)).setText(journey.getName());
        TextListAdapter<Stop> stops = new TextListAdapter<Stop>(getContext()) {
            @Override
            protected CharSequence getText(Stop stop) {
                return FormatUtils.formatStopTime(getContext(), stop) + "  " + stop.getLocation().getName();
            }
        };
        stops.setItems(journey.getStops() != null ? journey.getStops() : Collections.<Stop>emptyList());
        ((CustomListView) view.findViewById(R.id.list_stops)).setAdapter(stops);
        return view;
    }
}
