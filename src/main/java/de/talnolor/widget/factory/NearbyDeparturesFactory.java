/*
 * Supplies the rows of one widget's scrollable list. On each data change it reads the stored
 * station board for the widget id, groups the departures and keeps the groups whose lead entry
 * matches the stored product filter. It then sorts them and re-reads the widget size. Each row is
 * drawn by a RowRenderer and gets a click fill-in intent that opens the station table. The group
 * list and the sizes are shared state, and the methods that touch the list are synchronized, so a
 * reload can't interleave with counting or building rows.
 */
package de.talnolor.widget.factory;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.talnolor.DepartureGroup;
import de.talnolor.DepartureGrouping;
import de.talnolor.app.MainConfig;
import de.talnolor.data.StationBoard;
import de.talnolor.utils.DepartureGroupComparator;
import de.talnolor.utils.WidgetSizeUtils;
import de.talnolor.widget.rows.RowRenderer;
import de.talnolor.widget.rows.RowRendererFactory;
import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.utils.NearbyDeparturesStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(16)
public class NearbyDeparturesFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final int widgetId;
    /**
     * Filled by loadDepartures and sorted in place; it is cleared before every reload, so groups
     * from an earlier board never survive a data change.
     */
    private final List<DepartureGroup> departures;
    private final NearbyDeparturesStorage widgetStore;
    /**
     * Pixel sizes handed to the row renderer; they are refreshed in the constructor and after each
     * reload, since the widget can be resized.
     */
    private int itemHeight;
    private int cellWidth;

    public NearbyDeparturesFactory(final Context context, final int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
        this.departures = new ArrayList<>();
        widgetStore = new NearbyDeparturesStorage(context);
        updateDimensions();
    }

    @Override
    public void onCreate() {
        //Nothing to do
    }

    @Override
    public synchronized void onDataSetChanged() {

        loadDepartures();

        sortDepartures();

        updateDimensions();

    }

    private void loadDepartures() {
        departures.clear();
        StationBoard stationBoard = widgetStore.loadStationTable(widgetId);
        int filter = widgetStore.loadFilter(widgetId);
        if (stationBoard != null) {
            for (DepartureGroup departure : DepartureGrouping.group(stationBoard)) {
                // A filter of zero or less keeps every group; otherwise it is a bit mask tested
                // against the lead entry's product class, e.g. filter 5 keeps class 4 (4 & 5 = 4)
                // and drops class 2 (2 & 5 = 0).
                if (filter <= 0 || (departure.getLeadEntry().getProductClass() & filter) != 0) {
                    departures.add(departure);
                }
            }
        }
    }

    private void sortDepartures() {
        DepartureGroupComparator comparator = new DepartureGroupComparator();
        comparator.setDepartureMode(true);
        // Uses the same config key as the row renderer, so sort order and shown times agree on
        // countdown mode.
        comparator.setCountdownMode(MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false));
        Collections.sort(departures, comparator);
    }

    @Override
    public void onDestroy() {
        //Nothing to do
    }

    @Override
    public synchronized int getCount() {
        if (hasDepartures()) {
            return departures.size();
        } else {
            // One row stays so the list can show the no-journey message instead of nothing.
            return 1;
        }
    }

    private boolean hasDepartures() {
        return departures != null && !departures.isEmpty();
    }

    @Override
    public synchronized RemoteViews getViewAt(int position) {
        if (hasDepartures()) {
            return createDepartureView(position);
        } else if (widgetStore.hasStationTable(widgetId)) {
            // A stored board with nothing left after filtering gets the no-journey row.
            return createNoJourneyView();
        } else {
            // With no stored board, null lets the widget host show its default loading view.
            return null;
        }
    }

    private RemoteViews createDepartureView(int position) {
        if (position < departures.size()) {
            RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.haf_widget_departure_grouped);

            RowRenderer renderer = RowRendererFactory.create(context);
            renderer.renderRow(updateView, departures.get(position).entries, cellWidth, itemHeight);

            Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
            intent.setAction("widget.nearbydepartures.open.stationtable");
            intent.putExtra("widget.nearbystations.id", widgetId);
            // The data URI is the intent's own intent-scheme form, so it also carries the action
            // and the widget id.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            updateView.setOnClickFillInIntent(R.id.widget_departure_grouped, intent);

            return updateView;
        } else {
            return null;
        }
    }

    private RemoteViews createNoJourneyView() {
        return new RemoteViews(context.getPackageName(), R.layout.haf_widget_nearbydepartures_no_journey_for_filter_view);
    }

    private void updateDimensions() {
        cellWidth = WidgetSizeUtils.getWidgetWidth(context, widgetId);
        // Side padding is taken off both edges, e.g. 300 px wide with 8 px padding leaves 284 px
        // for the row.
        cellWidth = cellWidth - 2 * context.getResources().getDimensionPixelSize(R.dimen.haf_widget_padding_left_right);
        itemHeight = WidgetSizeUtils.getWidgetHeight(context, widgetId);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The grouped departure row and the no-journey row.
        return 2; //Set number of different Views
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
