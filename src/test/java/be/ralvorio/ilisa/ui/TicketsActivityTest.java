/*
 * Starts TicketsActivity the way the app does, drives its screens and answers every TicketService
 * intent against a TicketServer. setUp puts the server's URL into the default preferences, resets
 * TicketService and builds a bare planner activity for TicketsLauncher to start from. launched()
 * or start() creates the activity. shown() then runs queued service intents and the main looper
 * until none remain, and returns the fragment in the container. The UI helpers all end in shown().
 * tearDown calls controller, so every test must have started an activity through start().
 */
package be.ralvorio.ilisa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.TicketServiceTest;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.storage.sharedprefs.BuyerStorage;
import be.ralvorio.ilisa.storage.sharedprefs.PaymentPreferencesHelper;
import be.ralvorio.ilisa.ui.tickets.TicketBuyerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketConfirmTravellersFragment;
import be.ralvorio.ilisa.ui.tickets.TicketDetailFragment;
import be.ralvorio.ilisa.ui.tickets.TicketOverviewFragment;
import be.ralvorio.ilisa.ui.tickets.TicketPassengerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketSoldFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketFormFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketPaymentMethodeFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketProductSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketStationSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketTypeSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.WebviewPaymentFragment;
import be.ralvorio.ilisa.ui.widget.FormItemView;
import be.ralvorio.ilisa.ui.widget.PassengerView;
import be.ralvorio.ilisa.util.FragmentUtil;

import de.talnolor.utils.TicketsLauncher;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.tickets.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ticket jobs from their start (the planner's TicketsLauncher, or the bank app's return) through
 * the screens, with the TicketService intents that they start run against the local ticket server.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TicketServer server;
    private Activity planner;
    private ActivityController<TicketsActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new TicketServer("ilisa", "ilisa").start(0);
        // This preference key holds the backend URL the app reads. commit writes it at once,
        // before any activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ILISA_BACKEND_URL", "http://127.0.0.1:" + server.getPort() + "/ilisa").commit();
        TicketService.resetCachedData();
        // A bare, fully set-up Activity that TicketsLauncher starts from; its shadow records the
        // intent it was asked to start.
        planner = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The event bus is a static singleton: a resumed activity would stay subscribed.
        controller.pause().stop().destroy();
        server.stop();
    }

    private TicketsActivity start(Intent intent) {
        // setup moves the activity through creation to resumed, and shown() then answers the first
        // screen's service calls before the test looks at it.
        controller = Robolectric.buildActivity(TicketsActivity.class, intent).setup();
        shown();
        return controller.get();
    }

    /** Starts the activity that TicketsLauncher asked the planner to start. */
    private TicketsActivity launched() {
        Intent intent = shadowOf(planner).getNextStartedActivity();
        // Guards that the launcher targeted TicketsActivity before the intent is used to build it.
        assertEquals(TicketsActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Runs the TicketService intents that the app started, as Android would; returns the screen shown. */
    private Fragment shown() {
        // The first idle runs queued main-thread work that may start services. Each handled intent
        // can post events whose handlers start further services, so the looper is idled after each
        // one and the loop repeats until no started service is left.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            Robolectric.buildIntentService(TicketService.class, intent).create().handleIntent();
        }
        // The shown screen is whatever fragment currently sits in the shared container id.
        return controller.get().getSupportFragmentManager().findFragmentById(FragmentUtil.CONTAINER_ID);
    }

    /** Picks the product in the given row of the product list; the screen then shown. */
    private Fragment chooseProduct(TicketsActivity activity, int row) {
        click(R.id.btn_product_type);
        // Clicks the given position in the product list, as if the row were tapped.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(row);
        return shown();
    }

    private Fragment click(int id) {
        controller.get().findViewById(id).performClick();
        return shown();
    }

    /** The confirm action of the screen's toolbar menu. */
    private Fragment confirm() {
        // The toolbar comes from the base library's layout, so its id is taken from that library's
        // R rather than the app's.
        Toolbar toolbar = (Toolbar) controller.get().findViewById(de.talnolor.haconbaselib.R.id.toolbar);
        // Runs the confirm menu item's action as if the user chose it; flag 0 requests no special
        // handling.
        toolbar.getMenu().performIdentifierAction(R.id.menu_confirm, 0);
        return shown();
    }

    private String value(int id) {
        return ((FormItemView) controller.get().findViewById(id)).getText();
    }

    private static void ok(AlertDialog dialog) {
        // Presses the positive button, then idles so the work the click posted runs before the
        // caller reads the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date picker, steps it one on and confirms. */
    private void pickNextDate() {
        click(R.id.btn_date);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the number picker's increment button, which moves the value up by one step.
        dialog.findViewById(net.simonvt.numberpicker.R.id.np__increment).performClick();
        ok(dialog);
    }

    /** Types into the station screen's field and taps the first suggestion (the filter runs on its own thread). */
    private Fragment pickStation(int button, String typed) throws InterruptedException {
        assertTrue(click(button) instanceof TicketStationSelectFragment);
        AutoCompleteTextView field = (AutoCompleteTextView) controller.get().findViewById(R.id.autocomplete);
        field.setText(typed);
        // The filter publishes its results through the main looper, so the loop idles it between
        // sleeps: at most 200 × 5 ms, about one second. If no suggestion appears, getView(0) below
        // fails.
        for (int n = 0; n < 200 && field.getAdapter().getCount() == 0; n++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row view is built from the adapter because the click listener reads the suggestion
        // from the view; the parent and id arguments are unused here.
        View row = field.getAdapter().getView(0, null, (ViewGroup) field.getParent());
        field.getOnItemClickListener().onItemClick(null, row, 0, 0);
        return shown();
    }

    /** A past purchase in the provider, as the sold screen stores it. */
    private void store(String from, String to, Date date, String orderId) {
        // With a null departure only the date is set, which gives a row without product or
        // stations; the overview test expects such a row to be dropped.
        Ticket ticket = new Ticket();
        if (from != null) {
            MilanDisplayStation departure = new MilanDisplayStation();
            departure.setName(from);
            MilanDisplayStation arrival = new MilanDisplayStation();
            arrival.setName(to);
            ticket.setDepartureStation(departure);
            ticket.setArrivalStation(arrival);
            ticket.setOfficialDepartuteStationName(from);
            ticket.setOfficialArrivalStationName(to);
            ticket.setDepartureCode("108800001");
            ticket.setArrivalCode("108800003");
            MilanProducts product = new MilanProducts();
            product.setProductId("STD001");
            product.setDescriptionEN("Standard ticket");
            ticket.setMilanProduct(product);
            ticket.setCount(1);
            ticket.setReturnTicket(false);
            ticket.setFirstClass(false);
            ticket.setOrderId(orderId);
            // The buyer's birth date is 9000 days back, about 24.6 years.
            ticket.setBuyer(new Buyer(false, "Ann", "Peeters", "ann@example.org", daysFromNow(-9000)));
        }
        ticket.setDate(date);
        ContentValues values = new ContentValues();
        // The provider stores the ticket as JSON in its single json column.
        values.put("json", ticket.toJson());
        app.getContentResolver().insert(Ticket.Tickets.CONTENT_URI, values);
    }

    private Cursor rows() {
        return app.getContentResolver().query(Ticket.Tickets.CONTENT_URI, null, null, null, null);
    }

    private int storedRows() {
        try (Cursor c = rows()) {
            return c.getCount();
        }
    }

    /**
     * add on DAY_OF_YEAR rolls over into other months and years, so both negative and large
     * offsets work.
     */
    private static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /** Plays the hosted payment page: its script posts the form that the WebView loaded; returns where it redirects. */
    private String payOnTheHostedPage() throws Exception {
        WebView web = (WebView) controller.get().findViewById(R.id.webView_payment);
        // The payment page is the data last loaded into the WebView; the regex pulls its form's
        // action URL, and postForm then posts the page's hidden inputs there.
        String page = shadowOf(web).getLastLoadData().data;
        Matcher action = Pattern.compile("<form id='ogoneForm' name='' method='post' action='([^']*)'>").matcher(page);
        assertTrue(action.find());
        return TicketServiceTest.postForm(page, action.group(1));
    }

    private boolean returnToTheWebView(String url) {
        WebView web = (WebView) controller.get().findViewById(R.id.webView_payment);
        // Hands the redirect URL to the WebView's client as if the page had navigated there; true
        // means the client took over the load.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Buy similar from the overview (its buyer kept), with the remembered payment method, up to the hosted payment page. */
    private void buySimilarUpToThePaymentPage(int paymentMethod) {
        // Saving a method before the purchase means the confirm after the conditions opens the
        // payment page directly, skipping the method list. The tests use 2, 4 and 6.
        PaymentPreferencesHelper.savePaymentMean(app, paymentMethod);
        buySimilarUpToTheConditions();
        click(R.id.checkbox);
        assertTrue(confirm() instanceof WebviewPaymentFragment);
    }

    /** Buy similar from the overview (its buyer kept) up to the screen with the conditions. */
    private TicketsActivity buySimilarUpToTheConditions() {
        // Stores a past ticket, expands its overview row and reuses its details, so the form opens
        // filled in. The first confirm prices the journey. The second, with the stored buyer kept,
        // reaches the travellers' confirmation instead of the buyer form.
        store("Aalbeke North", "Damhoven Central", daysFromNow(-30), "ZM1");
        TicketsLauncher.openTicketsOverview(planner);
        TicketsActivity activity = launched();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).performItemClick(0);
        list.getChildAt(0).findViewById(R.id.btn_reuse_information).performClick();
        assertTrue(shown() instanceof TicketFormFragment);
        confirm();
        assertTrue(confirm() instanceof TicketConfirmTravellersFragment);
        return activity;
    }

    @Test
    public void overviewListsStoredTicketsExpandsAndDeletesARow() {
        // A row with only today's date, then one past and one future ticket.
        store(null, null, new Date(), null);
        store("Gent", "Brugge", daysFromNow(-30), "ZM1");
        store("Liege", "Namur", daysFromNow(1), "ZM2");

        TicketsLauncher.openTicketsOverview(planner);
        TicketsActivity activity = launched();
        assertTrue(shown() instanceof TicketOverviewFragment);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The row with neither product nor stations is gone; the newest row comes first.
        assertEquals(2, storedRows());
        assertEquals(2, list.getAdapter().getCount());
        // The future row is first in the list, ahead of the past one.
        assertEquals("Liege - Namur", ((TextView) list.getChildAt(0).findViewById(R.id.line_one)).getText().toString());

        // The past ticket's row expands to offer delete; confirming removes it everywhere.
        shadowOf(list).performItemClick(1);
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expanding_layout).getVisibility());
        // The expanded past row hides its details button and shows the delete button clicked next.
        assertEquals(View.GONE, row.findViewById(R.id.btn_show_details).getVisibility());
        row.findViewById(R.id.btn_delete_ticket).performClick();
        ok((AlertDialog) ShadowAlertDialog.getLatestDialog());
        // Idled again so the deletion's work finishes before the provider and the adapter are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, storedRows());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Product, stations, type, passengers and date; price; buyer; passengers; conditions; method; payment; sold; details. */
    @Test
    public void buysATicketThroughEachScreenAndShowsItsSmartphoneTicket() throws Exception {
        TicketsLauncher.openNewTicket(planner, null);
        TicketsActivity activity = launched();
        assertTrue(shown() instanceof TicketFormFragment);

        assertTrue(click(R.id.btn_product_type) instanceof TicketProductSelectFragment);
        // Row 1 is the weekend product, and choosing it fills in a return date on its own, as
        // asserted below.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(1);
        assertTrue(shown() instanceof TicketFormFragment);
        assertEquals("Weekend ticket", value(R.id.btn_product_type));
        assertTrue(value(R.id.btn_date_return).startsWith("Weekend ticket: return on"));
        pickStation(R.id.btn_from_station, "aal");
        pickStation(R.id.btn_to_station, "dam");
        assertEquals("Damhoven Central", value(R.id.btn_to_station));

        assertTrue(click(R.id.btn_ticket_type) instanceof TicketTypeSelectFragment);
        // The weekend product offers only a return itinerary (see TicketServiceTest), so only the
        // class list is clicked; its second row is first class.
        shadowOf((ListView) activity.findViewById(R.id.listView_classes)).performItemClick(1);
        shown();
        confirm();
        assertEquals("Return journey / First class", value(R.id.btn_ticket_type));
        click(R.id.btn_number_passengers);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // One step up from the default count gives two passengers, as asserted below.
        dialog.findViewById(net.simonvt.numberpicker.R.id.np__increment).performClick();
        ok(dialog);
        String firstDate = value(R.id.btn_date);
        pickNextDate();
        shown();
        assertEquals("2", value(R.id.btn_number_passengers));
        assertFalse(firstDate.equals(value(R.id.btn_date)));

        // The first confirm prices the journey, the second goes on to the buyer.
        assertTrue(confirm() instanceof TicketFormFragment);
        assertTrue(value(R.id.btn_ticket_price_total).endsWith("20,60"));
        assertTrue(confirm() instanceof TicketBuyerFragment);

        // An empty last name is refused on its field.
        ((EditText) activity.findViewById(R.id.buyer_first_name)).setText("Ann");
        assertTrue(confirm() instanceof TicketBuyerFragment);
        assertNotNull(((EditText) activity.findViewById(R.id.buyer_last_name)).getError());
        ((EditText) activity.findViewById(R.id.buyer_last_name)).setText("Peeters");
        ((EditText) activity.findViewById(R.id.buyer_email)).setText("ann@example.org");
        // The birthday field opens its date picker on a touch-up event, so the event is dispatched
        // directly rather than clicked.
        activity.findViewById(R.id.buyer_birthday).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1990, Calendar.MAY, 17);
        ok(birthday);
        assertTrue(confirm() instanceof TicketPassengerFragment);

        // Child 1 of the passengers layout is the second traveller's view, which still needs a
        // name.
        PassengerView second = (PassengerView) ((ViewGroup) activity.findViewById(R.id.passengers)).getChildAt(1);
        second.setFirstName("Jan");
        second.setLastName("Peeters");
        assertTrue(confirm() instanceof TicketConfirmTravellersFragment);
        // Both the conditions checkbox and the personal-data checkbox are clicked before
        // confirming reaches the payment methods.
        click(R.id.checkbox);
        click(R.id.personal_data_checkbox_wrapper);
        assertTrue(confirm() instanceof TicketPaymentMethodeFragment);

        // Visa, remembered for the next purchase, opens the hosted payment page; the test has it accept.
        click(R.id.relativeLayout_savePaymentData);
        ((ViewGroup) activity.findViewById(R.id.paymentMethodsList)).getChildAt(0).performClick();
        assertTrue(shown() instanceof WebviewPaymentFragment);
        server.setPaymentsAccepted(true);
        String accepted = payOnTheHostedPage();
        // The accept redirect's order id starts with ZM, and the same id appears in the sold text.
        assertTrue(accepted.startsWith("ypto://accept?orderID=ZM"));
        assertTrue(returnToTheWebView(accepted));
        assertTrue(shown() instanceof TicketSoldFragment);
        String sold = ((TextView) activity.findViewById(R.id.text_line_one)).getText().toString();
        assertTrue(sold, sold.matches("You paid 20,60 with VISA. Your order number is ZM\\d+\\."));
        assertEquals("Ann", BuyerStorage.getSavedBuyer(app).getFirstName());
        // Tapping the save-payment-data option kept method 2, the one chosen, for the next
        // purchase.
        assertEquals(2, PaymentPreferencesHelper.getPaymentMean(app));
        try (Cursor c = rows()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            Ticket stored = Ticket.fromCursor(c);
            // The stored row carries the sold order id and both travellers, but no smartphone
            // ticket until the details screen loads one.
            assertTrue(sold.contains(stored.getOrderId()));
            assertEquals(2, stored.getPassengers().size());
            assertNull(stored.getSmartphoneTicket());
        }

        // The details show the smartphone ticket with its barcode, and the row is rewritten with it.
        assertTrue(click(R.id.btn_show_details) instanceof TicketDetailFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.image_barcode)).getDrawable());
        assertEquals("Aalbeke North", value(R.id.detail_station_from));
        try (Cursor c = rows()) {
            c.moveToFirst();
            // The control number on screen equals the short code now stored in the row, which
            // shows the row was rewritten with the smartphone ticket.
            String code = Ticket.fromCursor(c).getSmartphoneTicket().getShortCodeComplex();
            assertEquals(code, value(R.id.detail_control_number_1));
        }

        // The next purchase skips the buyer form: the remembered buyer is confirmed with the travellers.
        controller.pause().stop().destroy();
        TicketsLauncher.openNewTicket(planner, null);
        launched();
        pickStation(R.id.btn_from_station, "aal");
        pickStation(R.id.btn_to_station, "dam");
        confirm();
        // Two confirms, and the remembered buyer is shown on the travellers' screen instead of the
        // buyer form.
        assertTrue(confirm() instanceof TicketConfirmTravellersFragment);
        assertEquals("ann@example.org", value(R.id.buyer_email));
    }

    /** Reopening the type screen and confirming it unchanged keeps the journey chosen before. */
    @Test
    public void reopeningTheTypeScreenKeepsTheChosenJourney() {
        TicketsLauncher.openNewTicket(planner, null);
        TicketsActivity activity = launched();
        chooseProduct(activity, 0);
        assertTrue(click(R.id.btn_ticket_type) instanceof TicketTypeSelectFragment);
        // Row 1 of the itineraries list is the return journey; the class stays at its default,
        // second class.
        shadowOf((ListView) activity.findViewById(R.id.listView_itineraries)).performItemClick(1);
        shown();
        confirm();
        assertEquals("Return journey / Second class", value(R.id.btn_ticket_type));
        // The type screen is reopened and confirmed with nothing touched, and the chosen journey
        // must survive.
        assertTrue(click(R.id.btn_ticket_type) instanceof TicketTypeSelectFragment);
        confirm();
        assertEquals("Return journey / Second class", value(R.id.btn_ticket_type));
    }

    /** Deleting the personal data on the conditions screen forgets the buyer, not the backend: the purchase goes on. */
    @Test
    public void deletingThePersonalDataLetsThePurchaseGoOn() {
        TicketsActivity activity = buySimilarUpToTheConditions();
        // Taps the delete-data link and accepts the dialog; afterwards the purchase still reaches
        // the method list.
        click(R.id.delete_all_user_data_textview);
        ok((AlertDialog) ShadowAlertDialog.getLatestDialog());
        click(R.id.checkbox);
        assertTrue(confirm() instanceof TicketPaymentMethodeFragment);
        // Four payment methods are listed once the personal data has been deleted.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.paymentMethodsList)).getChildCount());
    }

    /** The app dies while the customer pays (e.g. in a bank app); the bank app's return restores the purchase. */
    @Test
    public void restoresAPurchaseInterruptedWhilePaying() throws Exception {
        // Method 4; the payment page is posted but the redirect never reaches the WebView, and the
        // activity is destroyed. The single row is the past ticket that
        // buySimilarUpToTheConditions stored.
        buySimilarUpToThePaymentPage(4);
        server.setPaymentsAccepted(true);
        String accepted = payOnTheHostedPage();
        controller.pause().stop().destroy();
        assertEquals(1, storedRows());

        // A VIEW intent carrying the accept redirect starts a fresh activity, as the bank app's
        // return would.
        TicketsActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(accepted)));
        assertTrue(shown() instanceof TicketSoldFragment);
        String sold = ((TextView) activity.findViewById(R.id.text_line_one)).getText().toString();
        assertTrue(sold, sold.contains("with BCMC"));
        // The restored purchase adds its own row, and its saved-ticket preference is cleared.
        assertEquals(2, storedRows());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_saved_ticket", null));
    }

    private Fragment chooseTheFirstPaymentMethod() {
        ((ViewGroup) controller.get().findViewById(R.id.paymentMethodsList)).getChildAt(0).performClick();
        return shown();
    }

    /** A declined payment ends the purchase: the next method starts a new sale at once. */
    @Test
    public void aDeclinedPaymentReturnsToThePaymentMethodsForANewSale() throws Exception {
        // Payments were not set to accepted, so the server answers with the decline redirect.
        buySimilarUpToThePaymentPage(2);
        String declined = payOnTheHostedPage();
        assertTrue(declined.startsWith("ypto://decline"));
        assertTrue(returnToTheWebView(declined));
        assertTrue(shown() instanceof TicketPaymentMethodeFragment);
        assertEquals(app.getString(R.string.payment_declined), ShadowToast.getTextOfLatestToast());
        // The declined sale leaves only the past ticket in the provider.
        assertEquals(1, storedRows());
        assertTrue(chooseTheFirstPaymentMethod() instanceof WebviewPaymentFragment);

        // The bank app's decline ends it the same way.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ypto://decline")));
        assertTrue(shown() instanceof TicketPaymentMethodeFragment);
        assertTrue(chooseTheFirstPaymentMethod() instanceof WebviewPaymentFragment);
    }

    /** A method without a card brand: the backend registers the paid sale, and the sold screen has the ticket sent again. */
    @Test
    public void aPurchaseWithoutACardBrandEndsInTheResendOfItsTicket() throws Exception {
        // Method 6 carries no card brand; the accepted payment ends in the resend text rather than
        // a paid amount.
        buySimilarUpToThePaymentPage(6);
        server.setPaymentsAccepted(true);
        assertTrue(returnToTheWebView(payOnTheHostedPage()));
        assertTrue(shown() instanceof TicketSoldFragment);
        String sold = ((TextView) controller.get().findViewById(R.id.text_line_one)).getText().toString();
        assertTrue(sold, sold.matches("Your ticket for order ZM\\d+ has been sent again\\."));
    }

    /** Back from the weekend product to the standard one: the date then chosen stays on later redraws. */
    @Test
    public void keepsTheChosenDateAfterSwitchingBackFromTheWeekendProduct() {
        TicketsLauncher.openNewTicket(planner, null);
        TicketsActivity activity = launched();
        // Weekend first, then standard, and the date chosen afterwards is checked again after a
        // redraw.
        chooseProduct(activity, 1);
        assertTrue(chooseProduct(activity, 0) instanceof TicketFormFragment);
        assertEquals("Standard ticket", value(R.id.btn_product_type));
        pickNextDate();
        String chosen = value(R.id.btn_date);
        click(R.id.btn_number_passengers);
        // Confirming the passenger dialog unchanged redraws the form; the date must remain the one
        // picked.
        ok((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(chosen, value(R.id.btn_date));
    }

    /** An older stored ticket with a ticket id does not keep the details of a new purchase from being stored. */
    @Test
    public void storesTheSmartphoneTicketBesideAnOlderTicketWithATicketId() throws Exception {
        // The old ticket is read back, given a ticket id and written over its own row through
        // update, with a selection on its _id.
        store("Gent", "Brugge", daysFromNow(-60), "ZM9");
        try (Cursor c = rows()) {
            c.moveToFirst();
            Ticket old = Ticket.fromCursor(c);
            old.setTicketId("9001");
            ContentValues values = new ContentValues();
            values.put("json", old.toJson());
            app.getContentResolver().update(Ticket.Tickets.CONTENT_URI, values, "_id=" + c.getInt(c.getColumnIndex("_id")), null);
        }
        buySimilarUpToThePaymentPage(2);
        server.setPaymentsAccepted(true);
        assertTrue(returnToTheWebView(payOnTheHostedPage()));
        assertTrue(shown() instanceof TicketSoldFragment);
        assertTrue(click(R.id.btn_show_details) instanceof TicketDetailFragment);
        try (Cursor c = rows()) {
            // The new purchase's row is the last one, and it must have received the smartphone
            // ticket.
            c.moveToLast();
            assertNotNull(Ticket.fromCursor(c).getSmartphoneTicket());
        }
    }

    @Test
    public void aBackendFaultIsShownAsABlockingDialog() {
        // The server faults on this order id when the details are opened, and the fault's message
        // is shown in the dialog, in English here.
        store("Liege", "Namur", daysFromNow(1), "ZM404");
        TicketsLauncher.openTicketsOverview(planner);
        TicketsActivity activity = launched();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).performItemClick(0);
        list.getChildAt(0).findViewById(R.id.btn_show_details).performClick();
        assertTrue(shown() instanceof TicketDetailFragment);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Unknown order ZM404", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
