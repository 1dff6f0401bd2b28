package de.talnolor.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.location.stationboard.StationBoardOpener;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.planner.combined.CombinedResultFragment;
import de.talnolor.ui.planner.combined.PlannerStartScreen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * What the app's links (InterAppIntents writes them) have in common: their parameters, and the
 * hosts that fill the planner (query), open a station board (stboard) or the map (map).
 * <p>
 * Locations: a query names start, target and via by the keys S, Z and V, each with KADR=1 for an
 * address, KPOI=1 for a point of interest (else a station), KX and KY for its longitude and
 * latitude in microdegrees and KID for its station id. A board or map names its station by input
 * (name), inputID, X and Y. Times: date=dd.MM.yy and time=HH:mm (missing ones: now); timeSel=arrive
 * asks for arrivals, boardType=arr for an arrivals board; the product classes go as a bit mask
 * under getProductsKey(); start searches at once.
 */
public abstract class BaseUriHandler {

    protected Activity activity;
    protected TalnolorContext app;
    protected ScreenNavigator navigator;
    protected Uri uri;

    /**
     * @return true if the link was handled
     */
    public abstract boolean handleUri();

    /**
     * @return the link's query parameters, decoded; one without a value maps to ""
     */
    protected HashMap<String, String> parseParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /**
     * Shows the planner with its form filled from the link, and searches if the link says start.
     *
     * @param start  the start if the caller has it, else null for the link's
     * @param target the target if the caller has it, else null for the link's
     * @param via    the via if the caller has it, else null for the link's
     */
    protected boolean handleQuery(TalnolorContext app, Context context, HashMap<String, String> params, Location2 start, Location2 target, Location2 via) {
        ConnectionRequest request = new ConnectionRequest();
        request.setLocation(start != null ? start : queryLocation(params, "S"));
        request.setDestination(target != null ? target : queryLocation(params, "Z"));
        Location2 firstVia = via != null ? via : queryLocation(params, "V");
        if (firstVia != null) {
            request.setVia(0, firstVia);
        }
        request.setDateTime(dateTime(params));
        request.setDeparture(!"arrive".equals(params.get("timeSel")));
        request.setProducts(getJourneyProducts(params));

        CombinedResultFragment planner = PlannerStartScreen.show(app, request);
        if (params.containsKey("start")) {
            planner.search();
        }
        return true;
    }

    /**
     * Opens the station board of the link's station.
     *
     * @return false if the link names no station
     */
    protected boolean handleStationBoard(TalnolorContext app, HashMap<String, String> params) {
        Location2 station = findStation(app.getContext(), params);
        if (station == null) {
            return false;
        }
        StationBoardRequest request = new StationBoardRequest(station, dateTime(params), !"arr".equals(params.get("boardType")));
        request.setProducts(getJourneyProducts(params));
        return StationBoardOpener.open(app.getContext(), app.getNavigator(), request);
    }

    /**
     * Opens the map as the only screen of the "map" stack, on the link's station if it has
     * coordinates.
     */
    protected boolean handleMap(Activity activity, TalnolorContext app, ScreenNavigator navigator, HashMap<String, String> params) {
        BasicMapScreen map = new BasicMapScreen(app, null);
        map.setTitle(activity.getString(R.string.haf_nav_title_map));
        Location2 station = findStation(activity, params);
        if (station != null && station.getGeoPoint().getLatitude() != 0 && station.getGeoPoint().getLongitude() != 0) {
            map.focusLocation(station, true);
        }
        navigator.showScreen(map, null, "map", ScreenNavigator.NEW_ROOT);
        return true;
    }

    /**
     * @return the station the link names by input or inputID, or null if it names none
     */
    protected Location2 findStation(Context context, HashMap<String, String> params) {
        if (!params.containsKey("input") && !params.containsKey("inputID")) {
            return null;
        }
        Location2 station = location(params, "input", "inputID", "X", "Y");
        station.setType(1);
        return station;
    }

    /**
     * @return the key of the product classes' bit mask
     */
    protected String getProductsKey() {
        return "products";
    }

    /**
     * @return the product classes the link asks for, 0 for all
     */
    protected int getJourneyProducts(HashMap<String, String> params) {
        String value = params.get(getProductsKey());
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
    }

    private static Location2 queryLocation(HashMap<String, String> params, String key) {
        if (!params.containsKey(key)) {
            return null;
        }
        Location2 location = location(params, key, key + "ID", key + "X", key + "Y");
        location.setType("1".equals(params.get(key + "ADR")) ? 2 : "1".equals(params.get(key + "POI")) ? 3 : 1);
        return location;
    }

    private static Location2 location(HashMap<String, String> params, String nameKey, String idKey, String xKey, String yKey) {
        Location2 location = new Location2(params.get(nameKey));
        if (number(params.get(idKey))) {
            location.setId(Integer.parseInt(params.get(idKey)));
        }
        if (number(params.get(xKey)) && number(params.get(yKey))) {
            location.setLongitude(Integer.parseInt(params.get(xKey)));
            location.setLatitude(Integer.parseInt(params.get(yKey)));
        }
        return location;
    }

    private static boolean number(String value) {
        return value != null && value.matches("-?\\d{1,9}");
    }

    /**
     * @return the link's date and time, or null (now) if it gives neither
     */
    private static DateTime dateTime(HashMap<String, String> params) {
        if (!params.containsKey("date") && !params.containsKey("time")) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        String date = params.containsKey("date") ? params.get("date") : new SimpleDateFormat("dd.MM.yy", Locale.GERMAN).format(now.getTime());
        String time = params.containsKey("time") ? params.get("time") : new SimpleDateFormat("HH:mm", Locale.GERMAN).format(now.getTime());
        try {
            return new DateTime().setTime(new SimpleDateFormat("dd.MM.yy HH:mm", Locale.GERMAN).parse(date + " " + time).getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
