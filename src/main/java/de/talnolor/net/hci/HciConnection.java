/*
 * Builds the app's view of one connection from an HCI answer. The constructor walks the
 * connection's sections once, resolving their indexes for locations, products, polylines and
 * remarks against the shared common block, and keeps the results in final fields that the
 * ConnectionRef getters hand out. Journey sections become Ride objects carrying a Run with the
 * line's calls, and every other section type becomes a plain Leg. Stops are HciStop objects whose
 * times are minutes after midnight of the connection's date.
 */
package de.talnolor.net.hci;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.Message;
import de.talnolor.data.Polyline;
import de.talnolor.data.Section;
import de.talnolor.data.Stop;
import de.talnolor.data.TariffRequestInfo;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.TrainSection;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection of the server's answer: its rides (train sections, each a journey with its calls
 * and line) and changes, its messages, and the context that rebuilds it.
 */
public class HciConnection implements ConnectionRef {

    /**
     * Returned by both getReconstructionContext and getId.
     */
    private final String reconstructionContext;
    private final DateTime dateTime;
    private final List<ConnectionSection> sections = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final TariffRequestInfo tariffRequestInfo;

    HciConnection(HCICommon common, HCIConnection connection) {
        this.reconstructionContext = connection.getCtxRecon();
        // Built from the date (yyyyMMdd) plus the connection's scheduled departure time; if that
        // time is absent, dateTime is null.
        this.dateTime = HciParsers.dateTime(connection.getDate(), connection.getDep().getDTimeS());
        // Null when the answer carries no fare result, so getTariffRequestInfo may return null.
        this.tariffRequestInfo = connection.getTrfRes() != null ? new TariffRequestInfo(connection.getTrfRes()) : null;
        // Sections keep the server's order, so getSection(0) is the first one; departure stops
        // take the scheduled departure time and arrival stops the scheduled arrival time.
        for (HCIConSection section : connection.getSecL()) {
            Stop departure = new HciStop(common, section.getDep(), section.getDep().getDTimeS());
            Stop arrival = new HciStop(common, section.getArr(), section.getArr().getATimeS());
            // Only journey sections become Rides with a train name and calls; any other type
            // becomes a Leg with neither polyline nor journey.
            if (section.getType() == HCIConSectionType.JNY) {
                HCIJourney journey = section.getJny();
                TrainSearchResult run = HciParsers.journey(common, journey);
                // polyX indexes the common polyline list, whose encoded string is decoded into
                // microdegree points; without an index the ride has no polyline and hasPolyline is
                // false.
                Polyline line = journey.getPolyX() != null
                        ? new Polyline(HciParsers.points(common.getPolyL().get(journey.getPolyX()).getCrdEncYX())) : null;
                sections.add(new Ride(departure, arrival, line, run.getName(), run.getStops()));
            } else {
                sections.add(new Leg(departure, arrival, null));
            }
        }
        for (HCIMessage message : connection.getMsgL()) {
            // Messages without a remark index are dropped; the others take their text from the
            // common remark list.
            if (message.getRemX() != null) {
                messages.add(new Message(common.getRemL().get(message.getRemX()).getTxtN()));
            }
        }
    }

    public String getReconstructionContext() {
        return reconstructionContext;
    }

    /**
     * @return the reconstruction context, which stays the same when the connection is fetched again
     */
    public String getId() {
        return reconstructionContext;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public ConnectionSection getSection(int index) {
        return sections.get(index);
    }

    @Override
    public List<Message> getMessages() {
        // Returns the internal list itself, so a caller's changes show up in this connection.
        return messages;
    }

    @Override
    public TariffRequestInfo getTariffRequestInfo() {
        return tariffRequestInfo;
    }

    /**
     * @return the scheduled departure
     */
    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Package-visible so that HciParsers.journey can build a journey's calls with it.
     */
    static class HciStop implements Stop, Serializable {
        private final Location2 location;
        private final int index;
        private final int time;

        /**
         * @param time the stop's scheduled time of this section (departure or arrival), HHmmss
         */
        HciStop(HCICommon common, HCIJourneyStop stop, String time) {
            this.location = HciParsers.location(common.getLocL().get(stop.getLocX()));
            // A missing index becomes 0, so such a stop cannot be told apart from one whose index
            // really is 0.
            this.index = stop.getIdx() != null ? stop.getIdx() : 0;
            // HHmmss becomes minutes after midnight, so 143000 gives 14*60+30 = 870; a day prefix
            // adds 1440 per day, so 01003000 gives 1440+0+30 = 1470.
            this.time = HciParsers.minutes(time);
        }

        @Override
        public Location2 getLocation() {
            return location;
        }

        /**
         * @return the stop's index on its journey
         */
        public int getIndex() {
            return index;
        }

        /**
         * @return minutes after midnight of the connection's date
         */
        public int getTime() {
            return time;
        }
    }

    /**
     * Shared base of both section kinds; it holds the two stops and an optional polyline.
     */
    private static class Leg implements Section, Serializable {
        private final Stop departure;
        private final Stop arrival;
        private final Polyline polyline;

        Leg(Stop departure, Stop arrival, Polyline polyline) {
            this.departure = departure;
            this.arrival = arrival;
            this.polyline = polyline;
        }

        @Override
        public Stop getDeparture() {
            return departure;
        }

        @Override
        public Stop getArrival() {
            return arrival;
        }

        @Override
        public boolean hasPolyline() {
            return polyline != null;
        }

        @Override
        public Polyline getPolyline() {
            return polyline;
        }
    }

    /**
     * A Leg plus the journey it rides on; its stops are all the calls listed in the section's
     * journey.
     */
    private static class Ride extends Leg implements TrainSection {
        private final Run journey;

        /**
         * @param name the train, e.g. "IC 1007"
         */
        Ride(Stop departure, Stop arrival, Polyline polyline, String name, List<Stop> stops) {
            super(departure, arrival, polyline);
            this.journey = new Run(name, stops);
        }

        @Override
        public String getTrainName() {
            // Keeps only the text before the first space, so "IC 1007" gives "IC", and a name
            // without a space is returned whole.
            return journey.name.split(" ")[0];
        }

        @Override
        public Journey getJourney() {
            return journey;
        }
    }

    /**
     * Stores the stops list as passed, without copying it.
     */
    private static class Run implements Journey, Serializable {
        private final String name;
        private final List<Stop> stops;

        Run(String name, List<Stop> stops) {
            this.name = name;
            this.stops = stops;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<Stop> getStops() {
            return stops;
        }
    }
}
