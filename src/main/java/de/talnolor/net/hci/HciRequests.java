/*
 * Translates the app's request objects into HCI requests, each a single service request wrapped by
 * HciService.createRequest under its matching service method. Places go through location(), which
 * picks the strongest identifier a Location2 has. Product bitmasks go through addProductFilter,
 * which adds nothing for a zero mask. tripSearch first fills places and filters through
 * fillTripSearch, then adds either a scroll context for paging or the outward date and time.
 */
package de.talnolor.net.hci;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.data.stationboard.TimeUtils2;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocInput;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import de.talnolor.hci.model.HCIServiceRequest_StationBoard;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIStationBoardType;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.hci.service.HciService;

import java.util.List;

/**
 * The HCI requests of the app's requests. Dates go as yyyyMMdd and times as HHmmss, local.
 */
public final class HciRequests {

    private HciRequests() {
    }

    /**
     * A position search asks for locations near the point, and any other type matches by the
     * location's name alone, ignoring its id and coordinates.
     */
    public static HCIRequest locations(LocationSearchRequest request) {
        Location2 location = request.getLocation();
        if (request.getType() == LocationSearchRequest.TYPE_POSITION) {
            HCIGeoRing ring = new HCIGeoRing();
            // HCICoord takes longitude first, then latitude.
            ring.setCCrd(new HCICoord(location.getGeoPoint().getLongitude(), location.getGeoPoint().getLatitude()));
            HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
            geoPos.setRing(ring);
            // With FLAG_STATION_LIST set, up to the configured number of stations are asked for
            // (15 when the key is absent), otherwise at most one location.
            geoPos.setMaxLoc((request.getFlags() & LocationSearchRequest.FLAG_STATION_LIST) != 0
                    ? MainConfig.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_MAX_STATIONS", 15) : 1);
            return HciService.createRequest(HCIServiceMethod.LOC_GEO_POS, geoPos);
        }
        HCILocInput input = new HCILocInput();
        HCILocation name = new HCILocation();
        name.setName(location.getName());
        input.setLoc(name);
        HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
        match.setInput(input);
        return HciService.createRequest(HCIServiceMethod.LOC_MATCH, match);
    }

    public static HCIRequest stationBoard(StationBoardRequest request) {
        HCIServiceRequest_StationBoard board = new HCIServiceRequest_StationBoard();
        board.setType(request.isDeparture() ? HCIStationBoardType.DEP : HCIStationBoardType.ARR);
        board.setStbLoc(location(request.getLocation()));
        // Without a date and time the board request leaves both unset, and date and time always
        // come from the same value.
        if (request.getDateTime() != null) {
            board.setDate(TimeUtils2.formatDate(request.getDateTime()));
            board.setTime(TimeUtils2.formatTime(request.getDateTime()));
        }
        // A products mask of 0 adds no filter, so the board is not limited by product.
        addProductFilter(board.getJnyFltrL(), request.getProducts());
        return HciService.createRequest(HCIServiceMethod.STATION_BOARD, board);
    }

    public static HCIRequest locationDetails(Location2 location) {
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        details.getLocL().add(location(location));
        return HciService.createRequest(HCIServiceMethod.LOC_DETAILS, details);
    }

    public static HCIRequest journeyMatch(TrainSearchRequest request) {
        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        match.setInput(request.getTrainName());
        // Date and time are set independently from the one value: with isAnyDate set and isAnyTime
        // not set, only the time is sent.
        if (request.getDate() != null && !request.isAnyDate()) {
            match.setDate(TimeUtils2.formatDate(request.getDate()));
        }
        if (request.getDate() != null && !request.isAnyTime()) {
            match.setTime(TimeUtils2.formatTime(request.getDate()));
        }
        if (request.getStop() != null) {
            match.setStbLoc(location(request.getStop()));
        }
        // A zero mask leaves prodMask unset rather than sending 0.
        if (request.getProducts() != 0) {
            match.setProdMask(request.getProducts());
        }
        // The country filter is passed on as it is, including null.
        match.setUicPrefix(request.getCountryFilter());
        return HciService.createRequest(HCIServiceMethod.JOURNEY_MATCH, match);
    }

    /**
     * @param scrollContext a scroll context of an earlier answer, or null for the request's time
     */
    public static HCIRequest tripSearch(ConnectionRequest request, String scrollContext) {
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        fillTripSearch(search, request);
        // A scroll context replaces outDate, outTime and outFrwd, so when paging these fields stay
        // unset and the request's own time is not used.
        if (scrollContext != null) {
            search.setCtxScr(scrollContext);
        } else {
            if (request.getDateTime() != null) {
                search.setOutDate(TimeUtils2.formatDate(request.getDateTime()));
                search.setOutTime(TimeUtils2.formatTime(request.getDateTime()));
            }
            // outFrwd follows isDeparture, and it is set even when no date and time are given.
            search.setOutFrwd(request.isDeparture());
        }
        return HciService.createRequest(HCIServiceMethod.TRIP_SEARCH, search);
    }

    /**
     * Fills the places (start, target, vias) and the product filter of the request into the search.
     */
    public static void fillTripSearch(HCIServiceRequest_TripSearch search, ConnectionRequest request) {
        // Start and target each add exactly one entry, so the request must have both.
        search.getDepLocL().add(location(request.getStart()));
        search.getArrLocL().add(location(request.getTarget()));
        // Vias are read by index until the first null, so a gap ends the list; for example, vias
        // at 0 and 1 with null at 2 give two via entries.
        for (int i = 0; request.getVia(i) != null; i++) {
            HCIViaLocation via = new HCIViaLocation();
            via.setLoc(location(request.getVia(i)));
            search.getViaLocL().add(via);
        }
        addProductFilter(search.getJnyFltrL(), request.getProducts());
    }

    /**
     * The context is sent as it is, to rebuild a connection from an earlier answer.
     */
    public static HCIRequest reconstruction(String context) {
        HCIServiceRequest_Reconstruction reconstruction = new HCIServiceRequest_Reconstruction();
        reconstruction.setCtxRecon(context);
        return HciService.createRequest(HCIServiceMethod.RECONSTRUCTION, reconstruction);
    }

    /**
     * A location by its server id, else a station by its id, else a location by its name.
     */
    public static HCILocation location(Location2 location) {
        // The order decides which identifier is used: a non-null location id wins even when a
        // numeric id is set, and an id of 0 counts as no id. For example, no location id with id
        // 42 gives extId "42", and with id 0 only the name is sent.
        HCILocation hci = new HCILocation();
        if (location.getLocationId() != null) {
            hci.setLid(location.getLocationId());
        } else if (location.getId() != 0) {
            hci.setExtId(String.valueOf(location.getId()));
        } else {
            hci.setName(location.getName());
        }
        return hci;
    }

    /**
     * The mask is sent as a decimal string in an including PROD filter; for example, products 5
     * gives the value "5". A mask of 0 adds nothing to the list.
     */
    private static void addProductFilter(List<HCIJourneyFilter> filters, int products) {
        if (products != 0) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.PROD);
            filter.setMode(HCIJourneyFilterMode.INC);
            filter.setValue(String.valueOf(products));
            filters.add(filter);
        }
    }
}
