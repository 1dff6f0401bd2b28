package be.ralvorio.ilisa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.AddBuyerEvent;
import be.ralvorio.ilisa.events.BuyerAddedEvent;
import be.ralvorio.ilisa.events.ChosePaymentMethodEvent;
import be.ralvorio.ilisa.events.InfoSalesEvent;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.events.PassengerCompletedEvent;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.MilanSaleMobileTransaction;
import be.ralvorio.ilisa.ui.tickets.TicketBuyerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketConfirmTravellersFragment;
import be.ralvorio.ilisa.ui.tickets.TicketDetailFragment;
import be.ralvorio.ilisa.ui.tickets.TicketOverviewFragment;
import be.ralvorio.ilisa.ui.tickets.TicketPassengerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketSoldFragment;
import be.ralvorio.ilisa.ui.tickets.TicketWebViewFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketFormFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketPaymentMethodeFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketProductSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketStationSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketTypeSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.WebviewPaymentFragment;
import be.ralvorio.ilisa.util.FragmentUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * TicketsActivity started with the intents that the planner's TicketsLauncher sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TicketsActivity> controller;

    @After
    public void tearDown() {
        // The event bus is a static singleton: a resumed activity would stay subscribed.
        controller.pause().stop().destroy();
    }

    private TicketsActivity start(String action) {
        controller = Robolectric.buildActivity(TicketsActivity.class,
                new Intent(app, TicketsActivity.class).setAction(action)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentById(FragmentUtil.CONTAINER_ID);
    }

    private void store(String from, String to, Date date) {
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
            MilanProducts product = new MilanProducts();
            product.setProductId("001");
            product.setDescriptionEN("Standard");
            ticket.setMilanProduct(product);
        }
        ticket.setDate(date);
        ContentValues values = new ContentValues();
        values.put("json", ticket.toJson());
        app.getContentResolver().insert(Ticket.Tickets.CONTENT_URI, values);
    }

    private int storedRows() {
        try (Cursor c = app.getContentResolver().query(Ticket.Tickets.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    @Test
    public void overviewListsStoredTicketsExpandsAndDeletesARow() {
        store(null, null, new Date());
        store("Gent", "Brugge", daysFromNow(-30));
        store("Liege", "Namur", daysFromNow(1));

        TicketsActivity activity = start(TicketsActivity.INTENT_ACTION_OVERVIEW);
        assertTrue(shown() instanceof TicketOverviewFragment);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The row with neither product nor stations is gone; the newest row comes first.
        assertEquals(2, storedRows());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Liege - Namur", ((TextView) list.getChildAt(0).findViewById(R.id.line_one)).getText().toString());

        // The past ticket's row expands to offer delete; confirming removes it everywhere.
        shadowOf(list).performItemClick(1);
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expanding_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_show_details).getVisibility());
        row.findViewById(R.id.btn_delete_ticket).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, storedRows());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void overviewRowBuysSimilarAndOpensDetails() {
        store("Liege", "Namur", daysFromNow(1));
        TicketsActivity activity = start(TicketsActivity.INTENT_ACTION_OVERVIEW);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).performItemClick(0);

        list.getChildAt(0).findViewById(R.id.btn_reuse_information).performClick();
        assertTrue(shown() instanceof TicketFormFragment);
        assertEquals("Liege", activity.getTicket().getOfficialDepartureStationName());

        activity.onBackPressed();
        assertTrue(shown() instanceof TicketOverviewFragment);
        list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).performItemClick(0);
        list.getChildAt(0).findViewById(R.id.btn_show_details).performClick();
        assertTrue(shown() instanceof TicketDetailFragment);
    }

    @Test
    public void newActionOpensTheFormAndEachScreenOfThePurchase() {
        TicketsActivity activity = start(TicketsActivity.INTENT_ACTION_NEW);
        assertTrue(shown() instanceof TicketFormFragment);
        int[] buttons = {R.id.btn_product_type, R.id.btn_from_station, R.id.btn_ticket_type};
        Class<?>[] screens = {TicketProductSelectFragment.class, TicketStationSelectFragment.class, TicketTypeSelectFragment.class};
        for (int n = 0; n < buttons.length; n++) {
            activity.findViewById(buttons[n]).performClick();
            assertEquals(screens[n], shown().getClass());
            activity.onBackPressed();
            assertTrue(shown() instanceof TicketFormFragment);
        }

        // The steps after the priced form, as each screen's confirm posts them.
        EventBus bus = EventBus.getInstance(activity);
        Buyer buyer = new Buyer(true, "Ann", "Peeters", "ann@example.org", daysFromNow(-9000));
        activity.getTicket().setCount(2);
        Object[] steps = {new AddBuyerEvent(), new BuyerAddedEvent(buyer),
                new PassengerCompletedEvent(Arrays.asList(new Passenger(buyer), new Passenger("Jan", "Peeters"))),
                new ChosePaymentMethodEvent(), new InfoSalesEvent()};
        screens = new Class<?>[]{TicketBuyerFragment.class, TicketPassengerFragment.class,
                TicketConfirmTravellersFragment.class, TicketPaymentMethodeFragment.class, TicketWebViewFragment.class};
        for (int n = 0; n < steps.length; n++) {
            bus.post(steps[n]);
            assertEquals(screens[n], shown().getClass());
        }

        // The hosted payment page, then a bank app's return to the running purchase.
        MilanSaleMobileTransaction sale = new MilanSaleMobileTransaction();
        sale.setOrderId("ZM1");
        sale.setHtml("<form id='' name='' method='post' action=''></form>");
        bus.post(new MilanSaleMobileTransactionLoaded(Arrays.asList(sale), 4));
        assertTrue(shown() instanceof WebviewPaymentFragment);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ypto://accept?orderID=ZM1")));
        assertTrue(shown() instanceof TicketSoldFragment);
    }
}
