package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.data.ColorSet;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.LineStatus;
import de.talnolor.data.Location2;
import de.talnolor.data.Product;
import de.talnolor.data.StationBoardItem;
import de.talnolor.data.StationTable;
import de.talnolor.data.TariffRequestInfo;
import de.talnolor.data.Stop;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns HCI results (read by HciResultReader) into the app's data. Each entry's parser takes the
 * result and what it needs of the request.
 */
public final class HciParsers {

    public interface Parser<I, O> {
        O parse(HCIResult result, I input);
    }

    public static final class Entry<I, O> {
        private final Parser<I, O> parser;

        Entry(Parser<I, O> parser) {
            this.parser = parser;
        }

        public Parser<I, O> getParser() {
            return parser;
        }
    }

    private HciParsers() {
    }

    /**
     * The locations of a location search; the parser needs no input (callers pass false).
     */
    public static Entry<Boolean, List<Location2>> forLocations(Context context) {
        return new Entry<>((result, input) -> {
            HCIServiceResult res = first(result);
            List<HCILocation> found = res instanceof HCIServiceResult_LocMatch ? ((HCIServiceResult_LocMatch) res).getLocL()
                    : ((HCIServiceResult_LocGeoPos) res).getLocL();
            List<Location2> locations = new ArrayList<>();
            for (HCILocation location : found) {
                locations.add(location(location));
            }
            return locations;
        });
    }

    /**
     * The location with its lines (and their status), source and fares, from its details.
     */
    public static Entry<Location2, Location2> forLocationDetails(Context context) {
        return new Entry<>((result, input) -> {
            HCIServiceResult_LocDetails res = (HCIServiceResult_LocDetails) first(result);
            HCILocation found = res.getLocL().get(0);
            Location2 location = location(found);
            location.setSource(found.getSrc());
            List<Product> lines = new ArrayList<>();
            for (int index : found.getPRefL()) {
                HCIProduct product = res.getCommon().getProdL().get(index);
                ColorSet colors = product.getBg() == null ? null
                        : new ColorSet(product.getBg().toArgb(), product.getFg() != null ? product.getFg().toArgb() : 0, 0);
                LineStatus status = product.getStatTxt() == null ? null : new LineStatus(product.getStatTxt(), null);
                lines.add(new Product(product.getName(), product.getCls(), product.getLineId(), colors, status));
            }
            location.setLines(lines);
            if (res.getTrfRes() != null) {
                location.setTariffRequestInfo(new TariffRequestInfo(res.getTrfRes()));
            }
            return location;
        });
    }

    /**
     * The station board of a request; its rows show departures unless the request asked for
     * arrivals.
     */
    public static Entry<StationBoardRequest, StationTable> forStationTable(Context context) {
        return new Entry<>((result, request) -> {
            HCIServiceResult_StationBoard res = (HCIServiceResult_StationBoard) first(result);
            List<StationBoardItem> items = new ArrayList<>();
            for (HCIJourney journey : res.getJnyL()) {
                items.add(new HciStationBoardItem(res.getCommon(), journey, request == null || request.isDeparture()));
            }
            return new StationTable(items);
        });
    }

    /**
     * The connections of a trip search or a reconstruction.
     */
    public static Entry<ConnectionRequest, ConnectionList> forConnections(Context context) {
        return new Entry<>((result, request) -> {
            HCIServiceResult res = first(result);
            HCICommon common;
            List<HCIConnection> found;
            String earlier;
            String later;
            if (res instanceof HCIServiceResult_TripSearch) {
                HCIServiceResult_TripSearch search = (HCIServiceResult_TripSearch) res;
                common = search.getCommon();
                found = search.getOutConL();
                earlier = search.getOutCtxScrF();
                later = search.getOutCtxScrB();
            } else {
                HCIServiceResult_Reconstruction reconstruction = (HCIServiceResult_Reconstruction) res;
                common = reconstruction.getCommon();
                found = reconstruction.getOutConL();
                earlier = reconstruction.getOutCtxScrF();
                later = reconstruction.getOutCtxScrB();
            }
            List<ConnectionRef> connections = new ArrayList<>();
            for (HCIConnection connection : found) {
                connections.add(new HciConnection(common, connection));
            }
            return new ConnectionList(request, connections, earlier, later);
        });
    }

    /**
     * The train runs of a train search.
     */
    public static Entry<TrainSearchRequest, List<TrainSearchResult>> forJourneys(Context context) {
        return new Entry<>((result, request) -> {
            HCIServiceResult_JourneyMatch res = (HCIServiceResult_JourneyMatch) first(result);
            List<TrainSearchResult> journeys = new ArrayList<>();
            for (HCIJourney journey : res.getJnyL()) {
                journeys.add(journey(res.getCommon(), journey));
            }
            return journeys;
        });
    }

    /**
     * The journey's line name and its calls, each at its departure time, or at its arrival time
     * where it has no departure.
     */
    static TrainSearchResult journey(HCICommon common, HCIJourney journey) {
        List<Stop> stops = new ArrayList<>();
        for (HCIJourneyStop stop : journey.getStopL()) {
            stops.add(new HciConnection.HciStop(common, stop, stop.getDTimeS() != null ? stop.getDTimeS() : stop.getATimeS()));
        }
        return new TrainSearchResult(common.getProdL().get(journey.getProdX()).getName(), stops);
    }

    private static HCIServiceResult first(HCIResult result) {
        return result.getSvcResL().get(0).getRes();
    }

    /**
     * A station's id is its numeric extId; other locations have id 0. The server's id (lid) is
     * kept.
     */
    static Location2 location(HCILocation hci) {
        Location2 location = new Location2(hci.getName());
        location.setLocationId(hci.getLid());
        location.setType(hci.getType() == HCILocationType.A ? 2 : hci.getType() == HCILocationType.P ? 3 : 1);
        if (hci.getExtId() != null && hci.getExtId().matches("\\d{1,9}")) {
            location.setId(Integer.parseInt(hci.getExtId()));
        }
        if (hci.getCrd() != null) {
            location.setLatitude(hci.getCrd().getY());
            location.setLongitude(hci.getCrd().getX());
        }
        location.setProducts(hci.getPCls());
        return location;
    }

    /**
     * @param encoded points in the encoded polyline algorithm, latitude then longitude, 1e-5 degrees
     * @return the points, in microdegrees
     */
    static List<GeoPoint> points(String encoded) {
        List<GeoPoint> points = new ArrayList<>();
        int[] value = new int[2];
        for (int i = 0, n = 0; i < encoded.length(); n++) {
            int shift = 0;
            int bits = 0;
            int chunk;
            do {
                chunk = encoded.charAt(i++) - 63;
                bits |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 0x20);
            value[n % 2] += (bits & 1) != 0 ? ~(bits >> 1) : bits >> 1;
            if (n % 2 == 1) {
                points.add(new GeoPoint(value[0] * 10, value[1] * 10));
            }
        }
        return points;
    }

    /**
     * @param date yyyyMMdd
     * @param time as minutes reads it
     * @return the point in time, or null without a time
     */
    static DateTime dateTime(String date, String time) {
        if (time == null) {
            return null;
        }
        return new DateTime((int) LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).toEpochDay(), minutes(time));
    }

    /**
     * @param time HHmmss, or ddHHmmss for a time dd days later
     * @return the minutes after midnight (a later day's time is above 1440)
     */
    static int minutes(String time) {
        int value = Integer.parseInt(time);
        return value / 1000000 * 1440 + value / 10000 % 100 * 60 + value / 100 % 100;
    }
}
