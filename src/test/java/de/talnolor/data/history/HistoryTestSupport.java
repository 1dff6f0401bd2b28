/*
 * Helpers shared by the history tests. flush blocks until StoreExecutor has run a marker task.
 * station builds a type-1 location with an id. connection builds a one-section connection whose
 * stop times are minutes from the start of its departure day. TestConnection serves as its own
 * single section, so a test can hand it to any code that walks sections.
 */
package de.talnolor.data.history;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Stop;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the stores' writes, and makes stations and one-section connections.
 */
public final class HistoryTestSupport {

    /**
     * Only static helpers; no instances.
     */
    private HistoryTestSupport() {
    }

    /** Returns once every write queued on StoreExecutor so far has run. */
    public static void flush() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        StoreExecutor.execute(done::countDown);
        // The five-second limit turns a stuck executor into a failed assertion instead of a hung
        // test run.
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("store writes did not finish");
        }
    }

    public static Location2 station(String name, int id) {
        Location2 location = new Location2(name);
        // Type 1 is the type LocationHistoryTest expects the fixed list to keep; type 2 is left
        // out of it.
        location.setType(1);
        location.setId(id);
        return location;
    }

    /** A connection leaving now plus the given minutes, arriving an hour later. */
    static ConnectionRef connection(String id, int minutesFromNow, Location2 from, Location2 to) {
        DateTime now = new DateTime();
        // Minutes become milliseconds in long arithmetic. For example, -180 minutes gives
        // -10,800,000 ms, three hours before now.
        DateTime departure = new DateTime().setTime(now.getTime() + minutesFromNow * 60_000L);
        int dayStart = new DateTime(departure.getDate(), 0).getTotalMinutes();
        // Minutes since the start of the departure day. A departure at 14:30 gives 870, and the
        // arrival then gets 930. Near midnight the arrival can pass 1440, since it stays relative
        // to the departure day.
        int time = departure.getTotalMinutes() - dayStart;
        return new TestConnection(id, departure, new TestStop(from, time), new TestStop(to, time + 60));
    }

    /**
     * One type plays both connection and section, so getSection hands back the connection itself.
     */
    private static class TestConnection implements ConnectionRef, ConnectionSection {
        private final String id;
        private final DateTime departureTime;
        private final Stop departure;
        private final Stop arrival;

        TestConnection(String id, DateTime departureTime, Stop departure, Stop arrival) {
            this.id = id;
            this.departureTime = departureTime;
            this.departure = departure;
            this.arrival = arrival;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public ConnectionSection getSection(int index) {
            // The index is ignored; every index yields this one section.
            return this;
        }

        @Override
        public DateTime getDateTime() {
            return departureTime;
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

    /**
     * A stop that only knows its location and its minute of the day.
     */
    private static class TestStop implements Stop, java.io.Serializable {
        private final Location2 location;
        private final int time;

        TestStop(Location2 location, int time) {
            this.location = location;
            this.time = time;
        }

        @Override
        public Location2 getLocation() {
            return location;
        }

        @Override
        public int getIndex() {
            // Every stop reports index 0.
            return 0;
        }

        @Override
        public int getTime() {
            // Minutes from the start of the departure day, as worked out in connection.
            return time;
        }
    }
}
