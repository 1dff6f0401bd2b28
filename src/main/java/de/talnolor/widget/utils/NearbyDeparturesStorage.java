/*
 * Persists the nearby-departures widget state in one key-value store: the raw station-search
 * response, the last searched position, and an installed flag. Per widget it also keeps the cached
 * station table with its serialized request, the chosen filter, the shown item position and a
 * timestamp. Raw response bytes are stored and parsed again on every load through the HCI reader
 * and parsers. Most loaders fall back to an empty list, null or a default when a key is missing or
 * cannot be parsed; loadFilter and loadTimestamp parse without a guard. Only clearWidgetData,
 * saveLocation and loadLocation are synchronized, on this instance.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.utils.BundleUtils;
import de.talnolor.utils.DistanceComparator;
import de.talnolor.utils.FavoriteLocations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyDeparturesStorage {

    private final Context context;
    private final KeyValueStore dataStore;
    /**
     * Upper bound on the list getNearbyStations returns, taken from configuration with a default
     * of 15.
     */
    private final int maxStations;

    public NearbyDeparturesStorage(final Context c) {
        this.context = c;
        StorageProvider.init(c.getApplicationContext());
        this.dataStore = StorageProvider.getStore("widget.nearbydepartures.datastorage");
        maxStations = MainConfig.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_MAX_STATIONS", 15);
    }

    /**
     * For each given id, removes the per-widget position, station table, request and timestamp.
     * The shared search response and position are then removed whatever the ids are; the filter
     * and installed flag are kept. A null array clears only the shared keys.
     */
    public synchronized void clearWidgetData(int[] widgetIds) {
        if (widgetIds != null) {
            for (int id : widgetIds) {
                dataStore.remove("widget.nearbydepartures.currentpos." + id);
                dataStore.remove("widget.nearbydepartures.stationtable." + id);
                dataStore.remove("widget.nearbydepartures.stationtable.rp." + id);
                dataStore.remove("widget.nearbydepartures.timestamp." + id);
            }
        }
        dataStore.remove("widget.nearbydepartures.locations");
        dataStore.remove("widget.nearbydepartures.position.latitude");
        dataStore.remove("widget.nearbydepartures.position.longitude");
    }

    public boolean hasLocations() {
        return dataStore.contains("widget.nearbydepartures.locations");
    }

    /**
     * A null body removes the stored response, so hasLocations then returns false.
     */
    public void saveLocations(byte[] body) {
        if (body != null) {
            dataStore.putBytes("widget.nearbydepartures.locations", body);
        } else {
            dataStore.remove("widget.nearbydepartures.locations");
        }
    }

    public List<Location2> loadLocations() {
        List<Location2> stationList;
        if (!dataStore.contains("widget.nearbydepartures.locations")) {
            stationList = new ArrayList<>();
        } else {
            try {
                HCIResult result = new HciResultReader(context).read(dataStore.getBytes("widget.nearbydepartures.locations"));
                // Any read or parse failure yields an empty list, the same as when no response is
                // stored.
                stationList = HciParsers.forLocations(context).getParser().parse(result, false);
            } catch (Exception e) {
                stationList = new ArrayList<>();
            }
        }
        return stationList;
    }

    /**
     * Filter -1 selects the favourites, sorted by distance from position, and 0 takes every stored
     * station. A positive value is a product bitmask: filter 4 keeps a station with products 6,
     * since 6 & 4 is non-zero, but drops one with products 3. Any other negative value gives an
     * empty list.
     */
    public List<Location2> getNearbyStations(int filter, @NonNull GeoPoint position) {
        List<Location2> stationList = new ArrayList<>();

        if (filter == -1) {
            stationList = FavoriteLocations.getAll();
            Collections.sort(stationList, new DistanceComparator(position));
        } else {

            for (Location2 location : loadLocations()) {
                if (filter == 0 || (filter > 0 && (location.getProducts() & filter) != 0)) {
                    stationList.add(location);
                }
            }

        }

        // Caps the list at maxStations; subList returns a view backed by the list just built. For
        // example, 20 matches with the default of 15 keep the first 15.
        int maxIndex = (maxStations <= stationList.size()) ? maxStations : stationList.size();
        stationList = stationList.subList(0, maxIndex);

        return stationList;
    }

    public void saveCurrentPosition(int widgetId, int position) {
        // Stored as a decimal string, like every number in this store.
        dataStore.put("widget.nearbydepartures.currentpos." + widgetId, "" + position);
    }

    /**
     * Returns defaultPosition when nothing is stored or the stored text is not an integer.
     */
    public int loadCurrentPosition(int widgetId, int defaultPosition) {
        int itemPos = defaultPosition;
        if (dataStore.contains("widget.nearbydepartures.currentpos." + widgetId)) {
            try {
                itemPos = Integer.parseInt(dataStore.get("widget.nearbydepartures.currentpos." + widgetId));
            } catch (NumberFormatException ignore) {
            }
        }
        return itemPos;
    }

    public synchronized void saveLocation(GeoPoint location) {
        if (location != null) {
            dataStore.put("widget.nearbydepartures.position.latitude", "" + location.getLatitude());
            dataStore.put("widget.nearbydepartures.position.longitude", "" + location.getLongitude());
        } else {
            dataStore.remove("widget.nearbydepartures.position.latitude");
            dataStore.remove("widget.nearbydepartures.position.longitude");
        }
    }

    /**
     * Returns null unless both coordinates are stored and parse as integers.
     */
    public synchronized GeoPoint loadLocation() {
        GeoPoint geo = null;
        try {
            if (dataStore.contains("widget.nearbydepartures.position.latitude") && dataStore.contains("widget.nearbydepartures.position.longitude")) {
                geo = new GeoPoint(Integer.parseInt(dataStore.get("widget.nearbydepartures.position.latitude")), Integer.parseInt(dataStore.get("widget.nearbydepartures.position.longitude")));
            }
        } catch (Exception ignored) {
        }
        return geo;
    }

    /**
     * A null result or a null request clears both keys, so the table and its request are always
     * stored as a pair.
     */
    public void saveStationTable(int widgetId, byte[] result, StationBoardRequest request) {
        if (result != null && request != null) {
            dataStore.putBytes("widget.nearbydepartures.stationtable." + widgetId, result);
            dataStore.put("widget.nearbydepartures.stationtable.rp." + widgetId, request.serialize());
        } else {
            clearStationTable(widgetId);
        }
    }

    @Nullable
    public StationBoardRequest loadStationRequest(int widgetId) {
        StationBoardRequest request = null;
        if (dataStore.contains("widget.nearbydepartures.stationtable.rp." + widgetId)) {
            try {
                String body = dataStore.get("widget.nearbydepartures.stationtable.rp." + widgetId);
                // Rebuilds the request from the Bundle text that StationBoardRequest.serialize
                // wrote in saveStationTable; any failure leaves null.
                Bundle b = BundleUtils.fromString(body);
                request = new StationBoardRequest(b);
            } catch (Exception ignored) {
            }
        }
        return request;
    }

    public boolean hasStationTable(int widgetId) {
        return dataStore.contains("widget.nearbydepartures.stationtable." + widgetId);
    }

    public StationTable loadStationTable(int widgetId) {
        StationTable stationTable = null;
        // Both the table bytes and the request must be present. The request is passed to the
        // parser, and any exception returns null.
        if (dataStore.contains("widget.nearbydepartures.stationtable." + widgetId) && dataStore.contains("widget.nearbydepartures.stationtable.rp." + widgetId)) {
            try {
                StationBoardRequest request = loadStationRequest(widgetId);
                HciResultReader hciReader = new HciResultReader(context);
                HCIResult hciResult = hciReader.read(dataStore.getBytes("widget.nearbydepartures.stationtable." + widgetId));
                stationTable = HciParsers.forStationTable(context).getParser().parse(hciResult, request);
            } catch (Exception ignored) {
            }
        }
        return stationTable;
    }

    public void clearStationTable(int widgetId) {
        dataStore.remove("widget.nearbydepartures.stationtable." + widgetId);
        dataStore.remove("widget.nearbydepartures.stationtable.rp." + widgetId);
    }

    public void saveFilter(int widgetId, int filter) {
        dataStore.put("widget.nearbydepartures.filter" + widgetId, "" + filter);
    }

    public int loadFilter(int widgetId) {
        // The default 0 means no product filter in getNearbyStations; a non-numeric stored value
        // throws NumberFormatException.
        int filter = 0;
        if (dataStore.contains("widget.nearbydepartures.filter" + widgetId)) {
            filter = Integer.parseInt(dataStore.get("widget.nearbydepartures.filter" + widgetId));
        }
        return filter;
    }

    public void saveTimestamp(int widgetId, long timestamp) {
        dataStore.put("widget.nearbydepartures.timestamp." + widgetId, "" + timestamp);
    }

    public long loadTimestamp(int widgetId) {
        // -1 marks a widget with no stored timestamp.
        long timestamp = -1;
        if (dataStore.contains("widget.nearbydepartures.timestamp." + widgetId)) {
            timestamp = Long.parseLong(dataStore.get("widget.nearbydepartures.timestamp." + widgetId));
        }
        return timestamp;
    }

    public boolean isInstalled() {
        // Only the stored text "1" counts as installed.
        return "1".equals(dataStore.get("widget.nearbydepartures.installed"));
    }

    public void setInstalled(boolean b) {
        dataStore.put("widget.nearbydepartures.installed", b ? "1" : "0");
    }

}
