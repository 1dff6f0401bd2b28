/*
 * Runs one station board request for a widget and blocks the calling thread until it ends. The
 * request starts at the current time for the given location and may be narrowed by the widget's
 * stored line mask. A FetchCallback saves any received table through the shared config and counts
 * down a one-shot latch that releases this thread.
 */
package de.talnolor.widget.utils;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardTask;
import de.talnolor.data.request.stationboard.StationBoardTaskFactory;
import de.talnolor.utils.ProductUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Hilfsklasse für Fahrplan daten abruft der Tafel-Widgets
 */
public class DataFetcher {
    private final Context context;
    final NearbyDeparturesStorage config;

    public DataFetcher(final Context context, final NearbyDeparturesStorage config) {
        this.context = context;
        this.config = config;
    }

    public void fetchData(final int appWidgetId, final Location2 location) {
        if (location == null) {
            return;
        }
        final StationBoardRequest request = new StationBoardRequest(location, new DateTime(), true);

        final int lineMask = config.loadFilter(appWidgetId);
        // Zero, negative and Integer.MAX_VALUE masks leave the products unset; any other mask is
        // widened by the base mask, e.g. 0b0100 with base 0b0001 gives products for 0b0101.
        if (lineMask > 0 && lineMask < Integer.MAX_VALUE) {
            request.setProducts(ProductUtils.toProducts(lineMask | MainConfig.getInstance().getBaseProductMask()));
        }
        final StationBoardTask mrq = StationBoardTaskFactory.create(context, request);

        // Without a task nothing would count the latch down, so waiting here would never end.
        if (mrq == null) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);

        // now finally block for the request to finish.
        mrq.setListener(new FetchCallback(this, appWidgetId, latch, request));
        mrq.start();

        try {
            // this blocks until service reports finished
            latch.await();
        } catch (InterruptedException e) {
            // interrupted - cancel the request
            mrq.cancel();
        }
    }

}
