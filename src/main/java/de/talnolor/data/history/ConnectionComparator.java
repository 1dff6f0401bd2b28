/*
 * Orders stored connections for display, putting entries that are not yet expired before expired
 * ones. Upcoming entries run from earliest to latest, and expired ones from the most recent
 * arrival back. Ties fall through departure date and departure index, arrival minutes, then
 * departure and arrival station names.
 */
package de.talnolor.data.history;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.utils.comparator.StringComparator;

import java.util.Comparator;

public class ConnectionComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        // type erasure sorcery – uses Object as generics type parameter because we need
        // to implement the Comparator Interface

        //noinspection unchecked
        return compareEntries ((HistoryElement<ConnectionRef>) o1, (HistoryElement<ConnectionRef>) o2);

    }

    public int compareEntries(HistoryElement<ConnectionRef> o1, HistoryElement<ConnectionRef> o2) {

        // Only pairs of StoredConnection are ordered; any other pair counts as equal, so a stable
        // sort such as Collections.sort keeps their relative order.
        if (o1 instanceof StoredConnection && o2 instanceof StoredConnection) {
            StoredConnection f1 = (StoredConnection) o1;
            StoredConnection f2 = (StoredConnection) o2;


            // A negative result puts f1 first, so an expired f1 against a current f2 returns 1 and
            // sinks toward the end.
            if (f1.isExpired()) {
                if (f2.isExpired()) {
                    return compareByTime(f1, f2);

                } else {
                    return 1;
                }
            } else {
                if (f2.isExpired()) {
                    return -1;
                } else {
                    return compareByFavorite(f1, f2);
                }
            }
        }

        return 0;
    }


    private int compareByFavorite(StoredConnection f1, StoredConnection f2) {
        ConnectionRef c1 = f1.getValue();
        ConnectionRef c2 = f2.getValue();

        int comparator = compareByDeparture(c1, c2);

        if (comparator == 0) {
            comparator = compareByDuration(c1, c2);
        }
        if (comparator == 0) {
            comparator = compareByName(c1, c2);
        }

        return comparator;
    }

    private int compareByTime(StoredConnection f1, StoredConnection f2) {
        ConnectionRef c1 = f1.getValue();
        ConnectionRef c2 = f2.getValue();

        // Both keys are negated so the latest arrival, then the latest departure, comes first,
        // while station names stay ascending.
        int comparator = -compareByDuration(c1, c2);

        if (comparator == 0) {
            comparator = -compareByDeparture(c1, c2);
        }
        if (comparator == 0) {
            comparator = compareByName(c1, c2);
        }

        return comparator;
    }

    private int compareByDeparture(ConnectionRef c1, ConnectionRef c2) {
        // Dates are subtracted as ints, so only the sign matters; equal dates fall back to the
        // departure index, e.g. 2 against 5 gives -3 and the first connection sorts earlier.
        int comparator = c1.getDateTime().getDate() - c2.getDateTime().getDate();

        if (comparator == 0) {
            comparator = c1.getDeparture().getIndex() - c2.getDeparture().getIndex();
        }

        return comparator;
    }

    private int compareByDuration(ConnectionRef c1, ConnectionRef c2) {

        // Both sides pair their departure date with their arrival time before taking
        // getTotalMinutes(), so the values are built the same way.
        DateTime d1 = new DateTime(c1.getDateTime().getDate(), c1.getArrival().getTime());
        DateTime d2 = new DateTime(c2.getDateTime().getDate(), c2.getArrival().getTime());

        // Example: arrivals worth 600 and 540 total minutes give 60, so the second connection is
        // placed first when sorting ascending.
        return d1.getTotalMinutes() - d2.getTotalMinutes();

    }

    private int compareByName(ConnectionRef c1, ConnectionRef c2) {
        String name1 = c1.getDeparture().getLocation().getName();
        String name2 = c2.getDeparture().getLocation().getName();

        // Departure names decide first; arrival names only break a tie, both compared through
        // StringComparator.
        int compare = new StringComparator().compare(name1, name2);

        if (compare == 0) {

            name1 = c1.getArrival().getLocation().getName();
            name2 = c2.getArrival().getLocation().getName();

            compare = new StringComparator().compare(name1, name2);
        }

        return compare;
    }
}
