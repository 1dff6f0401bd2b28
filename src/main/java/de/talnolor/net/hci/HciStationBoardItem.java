/*
 * Presents one journey of a station board answer as a StationBoardItem. Product and origin are
 * looked up by index in the shared common tables. The departure flag selects the departure or
 * arrival fields of the journey's board stop. Nothing is cached: each getter reads the model again
 * on every call.
 */
package de.talnolor.net.hci;

import de.talnolor.data.DateTime;
import de.talnolor.data.StationBoardItem;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIProduct;

/**
 * A row of a station board from one journey of the server's answer.
 */
class HciStationBoardItem implements StationBoardItem {

    private final HCICommon common;
    private final HCIJourney journey;
    private final boolean departure;

    HciStationBoardItem(HCICommon common, HCIJourney journey, boolean departure) {
        this.common = common;
        this.journey = journey;
        this.departure = departure;
    }

    private HCIProduct getProduct() {
        // prodX indexes the shared product list, so an index out of range throws.
        return common.getProdL().get(journey.getProdX());
    }

    @Override
    public String getName() {
        return getProduct().getName();
    }

    @Override
    public int getProductClass() {
        return getProduct().getCls();
    }

    @Override
    public String getOrigin() {
        // The origin is the name of the journey's first stop, resolved through locX in the shared
        // location list, so it needs a non-empty stop list.
        return common.getLocL().get(journey.getStopL().get(0).getLocX()).getName();
    }

    @Override
    public String getDestination() {
        return journey.getDirTxt();
    }

    @Override
    public DateTime getScheduledTime() {
        HCIJourneyStop stop = journey.getStbStop();
        // Both times join the journey's date with the stop's scheduled or realtime clock time
        // through HciParsers.dateTime.
        return HciParsers.dateTime(journey.getDate(), departure ? stop.getDTimeS() : stop.getATimeS());
    }

    @Override
    public DateTime getRealTime() {
        HCIJourneyStop stop = journey.getStbStop();
        return HciParsers.dateTime(journey.getDate(), departure ? stop.getDTimeR() : stop.getATimeR());
    }

    @Override
    public String getPlatform() {
        HCIJourneyStop stop = journey.getStbStop();
        return departure ? stop.getDPlatf() : stop.getAPlatf();
    }

    /**
     * Cancelled when boarding (departures) or alighting (arrivals) is not allowed, that call is
     * cancelled, or the whole journey is.
     */
    @Override
    public boolean isCancelled() {
        HCIJourneyStop stop = journey.getStbStop();
        // For departures only the boarding and departure-cancel flags count, and for arrivals only
        // the alighting and arrival-cancel flags; the journey-wide flag counts for both.
        if (departure)
            return !stop.getDInR() || stop.getDCncl() || journey.getIsCncl();
        return !stop.getAOutR() || stop.getACncl() || journey.getIsCncl();
    }
}
