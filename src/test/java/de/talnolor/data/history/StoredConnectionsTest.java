/*
 * Checks how saved and active connections share one StoredConnectionCache entry that carries
 * flags. Judging by the assertions, the active list, ConnectionHistory, sets flag 1, and the
 * FlaggedConnectionList built here sets flag 2. The tests cover how the two flags combine, that
 * the active list keeps only the latest connection, that removing a connection from one list
 * clears only its flag, and how expired connections are sorted and dropped. Each test reloads the
 * cache before it starts and flushes the writes when it ends.
 */
package de.talnolor.data.history;

import static de.talnolor.data.history.HistoryTestSupport.connection;
import static de.talnolor.data.history.HistoryTestSupport.flush;
import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.storage.ConnectionStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoredConnectionsTest {

    private final Location2 brussels = station("Brussels", 1);
    private final Location2 ghent = station("Ghent", 2);
    /**
     * The 2 is the flag this list sets on the entries it holds.
     */
    private final FlaggedConnectionList saved = new FlaggedConnectionList(2);

    @Before
    public void reloadFromEmptyStores() {
        StoredConnectionCache.getInstance().reload();
    }

    @After
    public void finishWrites() throws InterruptedException {
        flush();
    }

    private static ConnectionUpdate update(ConnectionRef connection) {
        // Only the connection matters here; the other two arguments are left null.
        return new ConnectionUpdate(null, connection, null);
    }

    @Test
    public void aConnectionActiveThenSavedKeepsBothFlags() throws InterruptedException {
        ConnectionRef trip = connection("trip", 60, brussels, ghent);
        ConnectionHistory.getInstance().applyUpdate(update(trip));
        saved.applyUpdate(update(trip));
        flush();
        StoredConnectionCache.getInstance().reload();

        // The cache holds one entry for the trip, carrying both lists' flags.
        StoredConnection stored = (StoredConnection) StoredConnectionCache.getInstance().getEntry(trip);
        assertTrue(stored.hasFlag(1));
        assertTrue(stored.hasFlag(2));
        assertTrue(ConnectionHistory.contains(trip));
    }

    @Test
    public void theActiveListHoldsTheLatestAndRemovalClearsOneFlag() throws InterruptedException {
        ConnectionRef first = connection("first", 60, brussels, ghent);
        ConnectionRef second = connection("second", 90, ghent, brussels);
        saved.applyUpdate(update(first));
        ConnectionHistory.getInstance().applyUpdate(update(first));
        // Updating with a second connection replaces the first in the active list, so the first
        // loses flag 1.
        ConnectionHistory.update(second, new DateTime());

        assertFalse(ConnectionHistory.contains(first));
        assertTrue(ConnectionHistory.contains(second));
        assertNotNull(saved.getEntry(first));

        // Removing from the saved list clears flag 2. With no flags left, the entry vanishes from
        // the cache after the reload.
        saved.remove(first);
        flush();
        StoredConnectionCache.getInstance().reload();
        assertNull(StoredConnectionCache.getInstance().getEntry(first));
        assertEquals("second", ConnectionHistory.getInstance().getLatest().getValue().getId());
    }

    @Test
    public void expiredConnectionsComeLastAndAreDroppedAfterTheConfiguredTime() throws InterruptedException {
        ConnectionRef departed = connection("departed", -3 * 60, brussels, ghent);
        ConnectionRef longGone = connection("longGone", -13 * 60, brussels, ghent);
        ConnectionRef dayAfter = connection("dayAfter", 48 * 60, brussels, ghent);
        // The offsets are minus 3 hours, minus 13 hours, plus 48 hours and plus 24 hours. They are
        // added out of departure order on purpose.
        ConnectionRef tomorrow = connection("tomorrow", 24 * 60, brussels, ghent);
        for (ConnectionRef connection : Arrays.asList(departed, longGone, dayAfter, tomorrow)) {
            saved.applyUpdate(update(connection));
        }
        flush();
        StoredConnectionCache.getInstance().reload();

        List<String> ids = new ArrayList<>();
        for (HistoryElement<ConnectionRef> entry : saved.getEntries()) {
            ids.add(entry.getValue().getId());
        }
        // Future connections come first in departure order: tomorrow, then the day after. The one
        // that departed 3 hours ago comes last, and the one 13 hours gone is absent.
        assertEquals(Arrays.asList("tomorrow", "dayAfter", "departed"), ids);
        // The 3-hour-old connection is kept but flagged as expired.
        assertTrue(((StoredConnection) saved.getEntry(departed)).isExpired());
        // The 13-hour-old connection is gone from the stored ids too, not only from the list.
        assertFalse(new ConnectionStorage("favorite_connections").getIds().contains("longGone"));
    }
}
