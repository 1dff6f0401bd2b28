/*
 * Checks that LocationHistory keeps used stations through a reload, puts favorites first, limits
 * the fixed list to stations, and can restore a removed favorite. Every test acts, flushes the
 * store writes, reloads, and only then reads through History's static accessors. The assertions
 * therefore see what was stored, not just what is in memory. Each test reloads before it starts
 * and flushes after it ends, so writes from one test do not land in the next.
 */
package de.talnolor.data.history;

import static de.talnolor.data.history.HistoryTestSupport.flush;
import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.talnolor.data.Location2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {

    private final LocationHistory history = LocationHistory.getInstance();
    private final Location2 brussels = station("Brussels", 1);
    private final Location2 ghent = station("Ghent", 2);

    @Before
    public void reloadFromEmptyStores() {
        history.reload();
    }

    @After
    public void finishWrites() throws InterruptedException {
        flush();
    }

    @Test
    public void aUsedStationIsKeptWithItsTime() throws InterruptedException {
        history.add(brussels);
        // Without the flush, reload could run before the write and read a history without
        // Brussels.
        flush();
        history.reload();

        HistoryElement<Location2> entry = History.getLocationHistory().getEntries().get(0);
        assertEquals("Brussels", entry.getValue().getName());
        assertEquals(1, entry.getValue().getId());
        assertTrue(entry.getTimestamp() > 0);
    }

    @Test
    public void aFavoriteComesFirstAndTheFixedListHoldsStationsOnly() throws InterruptedException {
        Location2 address = new Location2("Rue Neuve 1");
        address.setType(2);
        history.add(ghent);
        history.setFavorite(ghent, true);
        // Sleeping makes Brussels's timestamp later than Ghent's. Ghent must then come first
        // because it is a favorite, not because it is newer.
        Thread.sleep(5);
        history.add(brussels);
        history.add(address);
        flush();
        history.reload();

        List<HistoryElement<Location2>> entries = History.getLocationHistory().getEntries();
        // The address counts in the plain history: two stations plus one address.
        assertEquals(3, entries.size());
        assertEquals("Ghent", entries.get(0).getValue().getName());
        assertTrue(entries.get(0).isFavorite());
        // Only Ghent and Brussels, both type 1, are in the fixed list; the type-2 address is left
        // out.
        assertEquals(2, History.getFixedLocationHistory().getEntries().size());
    }

    @Test
    public void aRemovedFavoriteCanBePutBack() throws InterruptedException {
        // The favorite is set without a prior add, so setFavorite alone creates the entry.
        history.setFavorite(brussels, true);
        History.getLocationHistory().remove(brussels);
        flush();
        history.reload();
        assertTrue(History.getLocationHistory().getEntries().isEmpty());

        // Runs everything pending on the main looper before the restore is attempted.
        shadowOf(Looper.getMainLooper()).idle();
        History.getLocationHistory().restoreSelected();
        flush();
        history.reload();
        // The restored entry keeps its favorite flag.
        assertTrue(History.getLocationHistory().getEntries().get(0).isFavorite());
    }
}
