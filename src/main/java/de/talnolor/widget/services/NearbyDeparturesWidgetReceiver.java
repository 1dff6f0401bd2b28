/*
 * Handles all broadcasts for the nearby departures widget: scrolling between stations, manual and
 * timed refreshes, filter changes, resizes, and taps that open the station table in the main app.
 * Most actions first edit per-widget state in NearbyDeparturesStorage. They then reset or update
 * the alarms and queue NearbyDeparturesWidgetService with the widget ids, a refresh mode and a
 * foreground flag. Configuration changes only mark the list views as changed. Enabling and
 * disabling toggle a stored installed flag, so the added event is tracked once per install.
 */
package de.talnolor.widget.services;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import de.talnolor.data.history.HistoryProvider;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.tracking.Tracking;
import de.talnolor.utils.InterAppIntents;
import de.talnolor.widget.utils.NearbyDeparturesAlarms;
import de.talnolor.widget.utils.NearbyDeparturesStorage;
import de.talnolor.widget.utils.RefreshMode;
import de.talnolor.widget.utils.WidgetUpdater;

/**
 * Empfaengt die Bereiche die sich auf das Nearby Departures Widget beziehen.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NearbyDeparturesWidgetReceiver extends AppWidgetProvider {

    /**
     * Static, so the configuration-change registration happens once per process; onReceive checks
     * it on each broadcast.
     */
    private static boolean widgetReceiverRegistered;

    /**
     * Diese Methoden ist für jeden Broadcast zuständig, der eingeht; darum
     * werden die notwendigen Methoden hier aufgerufen
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks before the custom actions below are checked.
        super.onReceive(context, intent);

        if (!widgetReceiverRegistered) {
            // Configuration changes reach only receivers registered at run time, so this instance
            // is registered on the application context.
            registerConfigReceiver(context);
        }

        NearbyDeparturesStorage storage = new NearbyDeparturesStorage(context);
        if (intent != null && intent.getAction() != null) {
            int widgetId;
            int[] widgetIds;
            RefreshMode refreshMode = null;

            if (intent.getStringExtra("widget.nearbydepartures.refreshmode") != null) {
                refreshMode = RefreshMode.fromValue(intent.getStringExtra("widget.nearbydepartures.refreshmode"));
            }
            // A missing refresh-mode extra, or one that fromValue maps to null, falls back to a
            // full online refresh.
            if (refreshMode == null) {
                refreshMode = RefreshMode.ONLINE_REFRESH;
            }

            if (intent.getAction().equals("widget.nearbydepartures.scrollprevious") || intent.getAction().equals("widget.nearbydepartures.scrollnext")) {
                widgetIds = null;
                // Both the widget id and the next station index are needed; if either is missing,
                // null ids are passed on unchanged.
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1
                        && intent.getIntExtra("widget.nearbystations.nextidx", -1) != -1) {
                    widgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};
                    storage.saveCurrentPosition(widgetIds[0], intent.getIntExtra("widget.nearbystations.nextidx", -1));
                    // The old station's board is dropped, so the list can't show its departures
                    // under the newly selected station.
                    storage.clearStationTable(widgetIds[0]);
                    Tracking.trackEvent("widget-nearbydepartures-station-switched");
                }
                refreshWidgets(context, widgetIds, refreshMode);
            } else if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Only marks the list views changed, so the factories re-measure the widget and
                // rebuild rows from stored data.
                WidgetUpdater.notifyAllViewsChanged(context);
            } else if (intent.getAction().equals("widget.nearbydepartures.refresh.manual")) {
                widgetIds = null;
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    widgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};
                    // if the stored station list is to be refreshed also immediately delete the responses
                    if (refreshMode == RefreshMode.ONLINE_REFRESH) {
                        // Only an online refresh clears stored data; other modes keep it.
                        storage.clearWidgetData(widgetIds);
                    }
                }
                // refreshWidgets forces the interval: alarms are reset, and the service is queued
                // with the foreground flag set.
                refreshWidgets(context, widgetIds, refreshMode);
                Tracking.trackEvent("widget-nearbydepartures-refreshed");
            } else if (intent.getAction().equals("widget.nearbydepartures.refresh")) {
                widgetIds = null;
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    widgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};
                    // if the stored station list is to be refreshed also immediately delete the responses
                    if (refreshMode == RefreshMode.ONLINE_REFRESH) {
                        storage.clearWidgetData(widgetIds);
                        // Notifying the list right away makes it reload from the now empty
                        // storage.
                        WidgetUpdater.notifyViewChanged(context, widgetIds[0]);
                    }
                }
                // Unlike a manual refresh, this only updates the alarms and runs the service with
                // the foreground flag cleared.
                updateWidgets(context, widgetIds, refreshMode, false);
            } else if (intent.getAction().equals("widget.nearbydepartures.filter")) {
                Tracking.trackEvent("widget-nearbydepartures-filter-pressed");
                widgetId = intent.getIntExtra("widget.nearbystations.id", -1);
                if (widgetId != -1) {
                    widgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};
                    // The filter bit mask comes from the extra; a missing extra stores 0, which
                    // the list factory treats as no filter.
                    storage.saveFilter(widgetIds[0], intent.getIntExtra("widget.nearbydepartures.filter", 0));
                    storage.clearWidgetData(widgetIds);
                    // Stored data was just cleared, so the refresh runs in the station-table
                    // online mode for this widget only.
                    refreshWidgets(context, widgetIds, RefreshMode.ONLINE_REFRESH_STATIONTABLE);
                }
            } else if (intent.getAction().equals("widget.nearbydepartures.open.stationtable")) {
                widgetId = intent.getIntExtra("widget.nearbystations.id", -1);
                if (widgetId != -1) {
                    widgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};
                    // Without a stored request nothing is launched or tracked.
                    StationBoardRequest req = storage.loadStationRequest(widgetIds[0]);
                    if (req != null) {
                        HistoryProvider.addRequest(req);
                        String url = InterAppIntents.buildRequestUrlWithStart(context, req, true);
                        // The stored request goes into history, and then the main app is launched
                        // in this package with a URL built from that request.
                        InterAppIntents.launchIntent(context, context.getApplicationInfo().packageName, "de.talnolor.main.TalnolorApp", url);
                        Tracking.trackEvent("widget-nearbydepartures-stationboard-opened");
                    }
                }
            }
        }
    }

    private void registerConfigReceiver(Context context) {
        context.getApplicationContext().registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        widgetReceiverRegistered = true;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Any size change resets the product filter to 0, meaning no filter, before a full online
        // refresh.
        new NearbyDeparturesStorage(context).saveFilter(appWidgetId, 0); // reset filter
        refreshWidgets(context, new int[]{appWidgetId}, RefreshMode.ONLINE_REFRESH);
    }

    /**
     * Wird aufgerufen nach einem Update Intervall des Systems
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // System update ticks take the same forced path as a manual refresh: alarms are reset and
        // an online refresh is queued.
        refreshWidgets(context, appWidgetIds, RefreshMode.ONLINE_REFRESH);
    }

    /**
     * Wird aufgerufen nach einem delete
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Deleted widgets have their alarms cancelled; their stored data is left untouched here.
        NearbyDeparturesAlarms.cancelAlarms(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        handleWidgetAdded(context);
    }

    private void handleWidgetAdded(Context context) {
        NearbyDeparturesStorage storage = new NearbyDeparturesStorage(context);
        // Only the first enable after an uninstalled state tracks the added event.
        if (!storage.isInstalled()) {
            storage.setInstalled(true);
            Tracking.trackEvent("widget-nearbydepartures-added");
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        handleWidgetRemoved(context);
    }

    private void handleWidgetRemoved(Context context) {
        NearbyDeparturesStorage storage = new NearbyDeparturesStorage(context);
        storage.setInstalled(false);
        Tracking.trackEvent("widget-nearbydepartures-removed");
    }

    private void refreshWidgets(Context context, int[] widgetIds, RefreshMode refreshMode) {
        updateWidgets(context, widgetIds, refreshMode, true);
    }

    /**
     * Setzt die Alarme zurueck oder aktualisiert sie und startet den NearbyDeparturesWidgetService.
     */
    private void updateWidgets(Context context, int[] widgetIds, RefreshMode refreshMode, boolean forceInterval) {
        if (forceInterval) {
            NearbyDeparturesAlarms.resetAlarms(context, widgetIds);
        } else {
            NearbyDeparturesAlarms.updateAlarms(context, widgetIds);
        }
        startUpdateService(context, widgetIds, refreshMode, forceInterval);
    }

    private void startUpdateService(Context context, int[] widgetIds, RefreshMode refreshMode, boolean forceInterval) {
        // Any exception while building or queueing the update is swallowed, so onReceive never
        // fails here, and the alarm change made before it stays in place.
        try {
            Intent updateServiceIntent = new Intent(context, NearbyDeparturesWidgetService.class);
            // Here the id key holds an int array, while incoming broadcasts carry a single int
            // under it.
            updateServiceIntent.putExtra("widget.nearbystations.id", widgetIds);
            // A null mode is sent as a null string.
            updateServiceIntent.putExtra("widget.nearbydepartures.refreshmode", refreshMode != null ? refreshMode.toString() : null);
            updateServiceIntent.putExtra("widget.nearbydepartures.foreground", forceInterval);

            NearbyDeparturesWidgetService.enqueueWidgetUpdate(context, updateServiceIntent);
        } catch (Exception e) {
            // failures to start the service are ignored
        }
    }
}
