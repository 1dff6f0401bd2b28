/*
 * Checks how HistoryProvider files requests. Connection requests go into a connection view and
 * station-board requests into a location view; equal requests are kept once, and favorites are
 * sorted first. A removed request can be put back with its via stations, and a reload trims the
 * history to MAX_HISTORY entries while keeping favorites. As in the other history tests, each step
 * is flushed and reloaded before it is checked, and each test ends with a flush.
 */
package de.talnolor.data.history;

import static de.talnolor.data.history.HistoryTestSupport.flush;
import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestHistoryTest {

    private final Location2 brussels = station("Brussels", 1);
    private final Location2 ghent = station("Ghent", 2);
    private final Location2 bruges = station("Bruges", 3);
    private final Location2 liege = station("Liege", 4);

    @Before
    public void reloadFromEmptyStores() {
        HistoryProvider.reloadRequests();
    }

    @After
    public void finishWrites() throws InterruptedException {
        flush();
    }

    @Test
    public void requestsAreAddedOnceToTheirViewAndKept() throws InterruptedException {
        ConnectionRequest trip = new ConnectionRequest(brussels, ghent, null, null);
        HistoryProvider.addRequest(trip);
        // The copy made with the copy constructor is an equal request. The size check below shows
        // it merges with the first one instead of adding a second entry.
        HistoryProvider.addRequest(new ConnectionRequest(trip));
        // A station-board request goes to the location view, never the connection view.
        HistoryProvider.addRequest(new StationBoardRequest(bruges, new DateTime(), true));
        flush();
        HistoryProvider.reloadRequests();

        List<HistoryElement<Request>> trips = HistoryProvider.getConnectionHistory().getEntries();
        assertEquals(1, trips.size());
        assertEquals("Ghent", ((ConnectionRequest) trips.get(0).getValue()).getDestination().getName());
        List<HistoryElement<Request>> boards = HistoryProvider.getLocationHistory().getEntries();
        assertEquals(1, boards.size());
        assertEquals("Bruges", boards.get(0).getValue().getLocation().getName());
    }

    @Test
    public void aFavoriteComesFirstAndStaysFavorite() throws InterruptedException {
        ConnectionRequest favorite = new ConnectionRequest(brussels, ghent, null, null);
        HistoryProvider.addRequest(favorite);
        // The favorite is set through RequestHistoryManager, a different route from
        // HistoryProvider, yet the provider's view shows it.
        RequestHistoryManager.getInstance().setFavorite(favorite, true);
        // The later, non-favorite request is newer, so the favorite leads only because of its
        // flag.
        Thread.sleep(5);
        HistoryProvider.addRequest(new ConnectionRequest(bruges, liege, null, null));
        flush();
        HistoryProvider.reloadRequests();

        List<HistoryElement<Request>> trips = HistoryProvider.getConnectionHistory().getEntries();
        assertEquals("Ghent", ((ConnectionRequest) trips.get(0).getValue()).getDestination().getName());
        assertTrue(trips.get(0).isFavorite());
        assertFalse(trips.get(1).isFavorite());
    }

    @Test
    public void aRemovedRequestCanBePutBack() throws InterruptedException {
        HistoryStore<Request> trips = HistoryProvider.getConnectionHistory();
        // The via station is checked after the restore, to show the whole request comes back and
        // not just origin and destination.
        ConnectionRequest trip = new ConnectionRequest(brussels, ghent, new Location2[]{bruges}, null);
        HistoryProvider.addRequest(trip);

        trips.remove(trip);
        // The removal shows in memory at once, before any flush.
        assertTrue(trips.getEntries().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        trips.restoreSelected();
        flush();
        HistoryProvider.reloadRequests();

        assertEquals("Bruges", ((ConnectionRequest) trips.getEntries().get(0).getValue()).getVia(0).getName());
    }

    @Test
    public void aReloadKeepsFavoritesAndTheNewestUpToTheConfiguredMaximum() throws InterruptedException {
        // MAX_HISTORY is stored as a string. commit makes it visible before the history is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("MAX_HISTORY", "2").commit();
        RequestHistory history = new RequestHistory(FavoriteConnectionStore.getInstance());
        ConnectionRequest newest = new ConnectionRequest(brussels, ghent, null, null);
        ConnectionRequest newer = new ConnectionRequest(brussels, bruges, null, null);
        ConnectionRequest old = new ConnectionRequest(brussels, liege, null, null);
        ConnectionRequest oldest = new ConnectionRequest(ghent, liege, null, null);
        // Worked case with a maximum of 2. The order runs from newest to oldest: Ghent, Bruges,
        // Liege (old) and Liege (oldest, which is made a favorite). After reload, the two newest
        // plus the favorite remain, and the non-favorite old entry is dropped, leaving three
        // entries.
        history.addAll(Arrays.<Request>asList(newest, newer, old, oldest));
        history.setFavorite(oldest, true);
        flush();
        history.reload();

        List<String> kept = new ArrayList<>();
        for (HistoryElement<Request> entry : history.getEntries()) {
            kept.add(((ConnectionRequest) entry.getValue()).getDestination().getName());
        }
        // The entries are sorted by name, so the check does not depend on the order getEntries
        // returns.
        kept.sort(null);
        assertEquals(Arrays.asList("Bruges", "Ghent", "Liege"), kept);
        // Two kept requests could end in Liege. Checking the favorite flag on oldest shows the
        // favorite was the one kept.
        assertTrue(history.getEntry(oldest).isFavorite());
    }
}
