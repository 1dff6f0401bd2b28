/*
 * Drives the location search through two entry points, the stop picker started by its intent and
 * the planner form's target field, and also checks the merged suggestion list on its own. One
 * journey-planning server runs in-process for the whole class. Before each test the app's settings
 * are pointed at it and the location history is reloaded, and after each test the history's
 * pending writes are flushed. Typing goes through type and waitFor, which poll the main looper
 * until an expected row appears, so the input debounce and the server's answer both get time. pick
 * clicks a row and drains the looper, so the result or navigation the click posts has run before
 * the asserts.
 */
package de.talnolor.locationsearch;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.StationFinder;
import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryTestSupport;
import de.talnolor.data.history.LocationHistory;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.combined.CombinedResultFragment;
import de.talnolor.ui.search.LocationSearchScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.hci.HciServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The location search: the stop picker from its intent, and the planner form's fields, with the
 * suggestions of the location history, the contacts and the local journey-planning server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class LocationSearchTest {

    /**
     * Shared by every test and created with port 0. Its real port is read back through getPort
     * when pointAt writes the server URL into the settings.
     */
    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServerWithAnEmptyHistory() throws Exception {
        PlannerTestSupport.pointAt(server);
        // Runs after the previous test's flush, so each test starts from what the history store
        // holds, not from entries still kept in memory.
        LocationHistory.getInstance().reload();
    }

    /**
     * The history writes its stores on a thread of its own; none may land in the next test's.
     */
    @After
    public void letTheHistoryFinishWriting() throws Exception {
        HistoryTestSupport.flush();
    }

    private StationFinder startPicker() {
        // The explicit class plus the stop action open the picker mode. The "showtitle" extra ends
        // up as the action bar title checked at 130.
        Intent intent = new Intent("de.talnolor.android.ACTION_GET_STOP").setClass(app, StationFinder.class);
        StationFinder picker = Robolectric.buildActivity(StationFinder.class, intent.putExtra("showtitle", "Stop")).setup().get();
        // setup() takes the activity through create, start and resume. Idling runs what it posted,
        // such as showing the search screen.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Types the text and waits, the debounce included, until the list holds a row of that name.
     */
    private static ListView type(Activity activity, String text, String row) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.input_location_name)).setText(text);
        ListView list = activity.findViewById(R.id.list_location_results);
        // Waiting for a named row, not just any row, keeps an earlier or partial answer from
        // satisfying the wait.
        waitFor(() -> rows(list).contains(row));
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. Each round sleeps so worker threads can answer,
        // then drains the main looper so their posted callbacks run. If the condition already
        // holds, the loop does not run at all. The final assert fails the test on a timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is expected to be a SuggestionItem; any other item type makes the
            // cast throw.
            names.add(((SuggestionItem) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static void pick(ListView list, int position) {
        // getView builds a fresh row for the position, and the position doubles as the row id.
        // performItemClick then calls the list's item listener, as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePickerReturnsTheStationPickedFromTheServersMatchWithItsIdAndCoordinates() throws Exception {
        StationFinder picker = startPicker();
        assertTrue(picker.getNavigator().getCurrentScreen() instanceof LocationSearchScreen);
        assertEquals("Stop", picker.getSupportActionBar().getTitle());

        ListView list = type(picker, "brack", "Brackenfield");
        // Exactly one row: unlike the planner form at 174, the picker offers no current-position
        // row.
        assertEquals("stations only, no current position", List.of("Brackenfield"), rows(list));
        pick(list, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Brackenfield", result.getStringExtra("station.name"));
        // Each extra defaults to 0, so an extra missing from the result fails these asserts
        // instead of passing silently.
        assertEquals(8800002, result.getIntExtra("station.id", 0));
        assertEquals(4342000, result.getIntExtra("station.geo.x", 0));
        assertEquals(50822000, result.getIntExtra("station.geo.y", 0));
    }

    @Test
    public void aQueryTypedAgainAfterClearingTheFieldShowsItsSuggestionsAgain() throws Exception {
        StationFinder picker = startPicker();
        ListView list = type(picker, "brack", "Brackenfield");
        ((EditText) picker.findViewById(R.id.input_location_name)).setText("");
        // The list must empty before the same query is typed again. Otherwise the second type
        // would succeed on the old rows and prove nothing about a repeated query.
        waitFor(() -> rows(list).isEmpty());

        type(picker, "brack", "Brackenfield");
    }

    @Test
    public void backFromThePickerGivesCanceled() {
        StationFinder picker = startPicker();
        // Leaving without a pick must give RESULT_CANCELED, not an OK result without extras.
        picker.onBackPressed();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void theFormsTargetOpensTheSearchWhereAContactWithAnAddressIsChosen() throws Exception {
        // Registers the stub address book under the contacts authority, and grants READ_CONTACTS
        // so the search may query it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TalnolorApp activity = PlannerTestSupport.launch();

        activity.findViewById(R.id.input_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getNavigator().getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = type(activity, "anna", "Anna Smith");
        // The contact without an address and the one whose name doesn't match the query are both
        // missing. Since the stub returns all three rows to every query, the search itself drops
        // them.
        assertEquals(List.of("Current position", "Anna Smith"), rows(list));
        // The provider's two-line address comes out as one line, with the line break turned into a
        // comma and a space.
        assertEquals("12 Elm Street, Ghent", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2)).getText().toString());
        pick(list, 1);

        // Picking returns to the planner and writes the contact's formatted address into the
        // target field.
        assertTrue(activity.getNavigator().getCurrentScreen() instanceof CombinedResultFragment);
        assertEquals("12 Elm Street, Ghent", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }

    @Test
    public void theSamePlaceFromTwoSourcesIsOneRowAndRowsRankPinnedFavouriteHistoryNamedThenByIndex() {
        // Two history entries, and the second one is made a favourite. Aldermoor is in the history
        // and also comes from the server at index 2.
        LocationHistory.getInstance().add(station("Aldermoor", 8800001));
        LocationHistory.getInstance().add(station("Brackenfield", 8800002));
        LocationHistory.getInstance().setFavorite(station("Brackenfield", 8800002), true);

        SuggestionList list = new SuggestionList(app);
        list.add(new SuggestionItem(app, station("Eastwold", 8800005), SuggestionOrigin.KERNEL, 0));
        list.add(new SuggestionItem(app, station("Calderbrook", 8800003), SuggestionOrigin.KERNEL, 1));
        list.add(new SuggestionItem(app, station("Aldermoor", 8800001), SuggestionOrigin.KERNEL, 2));
        // A contact row with index -1 and the same address as its display text.
        list.add(new SuggestionItem("Anna Smith", "12 Elm Street", null, new Location2("12 Elm Street"), SuggestionOrigin.CONTACTS, -1));
        list.add(new SuggestionItem(app, station("Brackenfield", 8800002), SuggestionOrigin.HISTORY, 0));
        list.add(new SuggestionItem(app, station("Aldermoor", 8800001), SuggestionOrigin.HISTORY, 1));
        list.addItem(new Location2("Current position"), SuggestionOrigin.FIXED);
        list.sort();

        List<String> names = new ArrayList<>();
        for (SuggestionItem item : list) {
            names.add(item.name);
        }
        // Current position (FIXED) comes first. Next is Brackenfield, the history favourite, then
        // Aldermoor, whose server and history rows have merged into one. The contact follows, then
        // the remaining server rows by index: Eastwold (0), then Calderbrook (1).
        assertEquals(List.of("Current position", "Brackenfield", "Aldermoor", "Anna Smith", "Eastwold", "Calderbrook"), names);
    }

    /**
     * The address book: contacts with and without a postal address, as the contacts provider
     * answers for its postal addresses.
     */
    public static class Contacts extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider was created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The provider ignores the URI, projection, selection and sort order, so every query
            // gets these same three rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{"contact_id", "display_name", "data1"});
            cursor.addRow(new Object[]{1, "Anna Smith", "12 Elm Street\nGhent"});
            // A null address column stands for a contact without a postal address.
            cursor.addRow(new Object[]{2, "Annabel Lee", null});
            cursor.addRow(new Object[]{3, "Carl Anders", "1 Oak Road"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
