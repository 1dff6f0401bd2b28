package de.talnolor.net.hci;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Stop;
import de.talnolor.data.TrainSection;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourneyStop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection of the server's answer: its rides (train sections) and changes, and the context
 * that rebuilds it.
 */
public class HciConnection implements ConnectionRef {

    private final String reconstructionContext;
    private final DateTime dateTime;
    private final List<ConnectionSection> sections = new ArrayList<>();

    HciConnection(HCICommon common, HCIConnection connection) {
        this.reconstructionContext = connection.getCtxRecon();
        this.dateTime = HciParsers.dateTime(connection.getDate(), connection.getDep().getDTimeS());
        for (HCIConSection section : connection.getSecL()) {
            Stop departure = new HciStop(common, section.getDep(), section.getDep().getDTimeS());
            Stop arrival = new HciStop(common, section.getArr(), section.getArr().getATimeS());
            if (section.getType() == HCIConSectionType.JNY) {
                String product = common.getProdL().get(section.getJny().getProdX()).getName();
                sections.add(new Ride(departure, arrival, product.split(" ")[0]));
            } else {
                sections.add(new Section(departure, arrival));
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

    /**
     * @return the scheduled departure
     */
    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    private static class HciStop implements Stop, Serializable {
        private final Location2 location;
        private final int index;
        private final int time;

        /**
         * @param time the stop's scheduled time of this section (departure or arrival), HHmmss
         */
        HciStop(HCICommon common, HCIJourneyStop stop, String time) {
            this.location = HciParsers.location(common.getLocL().get(stop.getLocX()));
            this.index = stop.getIdx() != null ? stop.getIdx() : 0;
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

    private static class Section implements ConnectionSection, Serializable {
        private final Stop departure;
        private final Stop arrival;

        Section(Stop departure, Stop arrival) {
            this.departure = departure;
            this.arrival = arrival;
        }

        @Override
        public Stop getDeparture() {
            return departure;
        }

        @Override
        public Stop getArrival() {
            return arrival;
        }
    }

    private static class Ride extends Section implements TrainSection {
        private final String trainName;

        Ride(Stop departure, Stop arrival, String trainName) {
            super(departure, arrival);
            this.trainName = trainName;
        }

        @Override
        public String getTrainName() {
            return trainName;
        }
    }
}
