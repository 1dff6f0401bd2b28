/*
 * setUp starts a TicketServer, points EnvironementStorage at its port with matching credentials,
 * resets TicketService and registers an Events collector on the shared bus; tearDown undoes the
 * last two steps. Each test calls a static TicketService starter, which only queues an intent,
 * then calls run() to handle that intent and fetch the event it expects, so every starter call is
 * paired with one run call in the same order. postForm posts a sale's hidden form fields the way
 * the payment page would. The last two tests call no service: they feed hand-written SOAP
 * envelopes to parsers through parse().
 */
package be.ralvorio.ilisa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanCompleteSalesPaymentLoaded;
import be.ralvorio.ilisa.events.MilanDisplayStationNameLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanOfficialStationNameLoaded;
import be.ralvorio.ilisa.events.MilanPaymentMethodsLoaded;
import be.ralvorio.ilisa.events.MilanPossibleReturnDatesLoaded;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanProductsLoaded;
import be.ralvorio.ilisa.events.MilanQuerySavedTicketLoaded;
import be.ralvorio.ilisa.events.MilanResolveOfficialStationEvent;
import be.ralvorio.ilisa.events.MilanResolveStationEvent;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.events.MilanSmartphoneTicketLoaded;
import be.ralvorio.ilisa.events.MilanTicketPriceLoaded;
import be.ralvorio.ilisa.events.MilanTravelClassesLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.MilanSaleMobileTransaction;
import be.ralvorio.ilisa.service.model.MilanSmartphoneTicket;
import be.ralvorio.ilisa.service.model.MilanTicketPrice;
import be.ralvorio.ilisa.service.parser.MilanGetItinerariesResponseParser;
import be.ralvorio.ilisa.service.parser.MilanSmartphoneTicketParser;
import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;

import com.squareup.otto.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import localserver.tickets.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs each TicketService operation as Android does (the intent its starter sends, handled by the
 * service) against the local ticket server, and reads the events the service posts.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketServiceTest {
    /**
     * A handler taking Object receives every posted event, because Otto dispatches along the
     * event's type hierarchy, so received holds all events in the order they were posted.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            received.add(event);
        }
    }

    /**
     * The starters and run() both use this application: the starters queue intents on it, and
     * run() takes them from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        // The port is read back from the started server rather than fixed, so the backend URL is
        // built only after start.
        server = new TicketServer("user", "secret").start(0);
        EnvironementStorage.setBackendEnvironement(app, "http://127.0.0.1:" + server.getPort() + "/ilisa");
        // The login must match the credentials the server was constructed with on the line above.
        EnvironementStorage.setBackendEnvironementLogin(app, "user", "secret");
        // Reset before registering and before any starter call, so that no state TicketService
        // kept from an earlier test shapes this test's requests.
        TicketService.resetCachedData();
        EventBus.getInstance(app).register(events);
    }

    @After
    public void tearDown() {
        // Unregistered before the server stops, since the bus outlives the test and would
        // otherwise keep this collector.
        EventBus.getInstance(app).unregister(events);
        server.stop();
    }

    /** Handles the intent the last starter sent and returns the event of the expected type. */
    private <T> T run(Class<T> expected) {
        // Cleared first so that only events from this intent are searched; an event of the same
        // type from an earlier call would otherwise match.
        events.received.clear();
        // getNextStartedService removes and returns the oldest intent the starters queued, so
        // calls are answered in the order they were made.
        Intent intent = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work on the test's own thread, which is the main thread,
        // so the events it posts are already in received when the loop below runs.
        Robolectric.buildIntentService(TicketService.class, intent).create().handleIntent();
        // The first event of the expected type wins; if none arrives, for example because the
        // service posted only an error event, the AssertionError lists everything that was
        // received.
        for (Object event : events.received) {
            if (expected.isInstance(event)) {
                return expected.cast(event);
            }
        }
        throw new AssertionError("no " + expected.getSimpleName() + " in " + events.received);
    }

    @Test
    public void stationsAreListedAndResolved() {
        TicketService.onGetStationListMilan(app);
        List<MilanOfficialStation> official = run(MilanOfficialStationNameLoaded.class).getmilanOfficialStations();
        // The server lists six official stations, and the first has the id and French name checked
        // below.
        assertEquals(6, official.size());
        assertEquals("108800001", official.get(0).getId());
        assertEquals("Aalbeke-Nord", official.get(0).getNameFR());

        TicketService.onGetStationDisplayMilan(app);
        assertEquals("Aalbeke-Noord / Aalbeke-Nord", run(MilanDisplayStationNameLoaded.class).getMilanDisplayStations().get(0).getName());

        // The boolean passed here comes back as isFromStation on the event: true here, and false
        // for the official resolve below.
        TicketService.onResolveStationMilan(app, "108800003", true);
        MilanResolveStationEvent display = run(MilanResolveStationEvent.class);
        assertEquals("Damhoven-Centraal / Damhoven-Central", display.getDisplayStation().getName());
        assertTrue(display.isFromStation());

        TicketService.onResolveOfficialStationMilan(app, "108800004", false);
        MilanResolveOfficialStationEvent resolved = run(MilanResolveOfficialStationEvent.class);
        assertEquals("Everzele", resolved.getDisplayStation().getNameEN());
        assertFalse(resolved.isFromStation());
    }

    @Test
    public void productsComeWithTheirDatesItinerariesAndClasses() {
        TicketService.onGetProductsMilan(app, true);
        MilanProductsLoaded products = run(MilanProductsLoaded.class);
        // The initial-call flag given to onGetProductsMilan is echoed back on the event.
        assertTrue(products.isInitalCall());
        assertEquals("STD001", products.getMilanProducts().get(0).getProductId());
        assertEquals("Weekend ticket", products.getMilanProducts().get(1).getDescriptionEN());

        // The weekend product's details carry a single itinerary of the return type, offering
        // second class and then first class.
        TicketService.onGetProductWithDetailMilan(app, "WKD001", false);
        MilanProductWithDetails weekend = run(MilanProductWithDetailsLoaded.class).getMilanProductWithDetails().get(0);
        assertTrue(weekend.isWeekendTicket());
        assertEquals("ReturnTrip", weekend.getItineraryTravelClasses().get(0).getType());
        assertEquals(Arrays.asList("SecondClass", "FirstClass"), weekend.getItineraryTravelClasses().get(0).getTravelClasses());

        // A Ticket is built only to turn the first valid date into the backend's date format
        // through getDateForBackend.
        Ticket ticket = new Ticket();
        ticket.setDate(weekend.getValidDates().get(0));
        TicketService.onGetPossibleReturnDatesMilan(app, "WKD001", ticket.getDateForBackend());
        List<Date> returns = run(MilanPossibleReturnDatesLoaded.class).getMilanPossibleReturnDates().get(0).getPossibleReturnDates();
        // The first possible return date is the outbound date itself, and the last one falls on a
        // Sunday.
        Calendar last = Calendar.getInstance();
        last.setTime(returns.get(returns.size() - 1));
        assertEquals(weekend.getValidDates().get(0), returns.get(0));
        assertEquals(Calendar.SUNDAY, last.get(Calendar.DAY_OF_WEEK));

        TicketService.onGetItinerariesMilan(app, false);
        List<MilanItineraries> itineraries = run(MilanItinerariesLoaded.class).getMilanItineraries();
        assertEquals("SingleTrip", itineraries.get(0).getItineraryId());
        assertTrue(itineraries.get(0).isDefault());

        TicketService.onGetTravelClassesMilan(app, true);
        assertEquals("FirstClass", run(MilanTravelClassesLoaded.class).getMilanTravelClasses().get(1).getTravelClass());
    }

    /** Price, payment methods, sale, the hosted page (set to accept), completion, ticket. */
    @Test
    public void aPaidSaleDeliversItsSmartphoneTicket() throws Exception {
        TicketService.onGetProductsMilan(app, true);
        MilanProducts product = run(MilanProductsLoaded.class).getMilanProducts().get(0);
        TicketService.onGetProductWithDetailMilan(app, product.getProductId(), true);
        MilanProductWithDetails details = run(MilanProductWithDetailsLoaded.class).getMilanProductWithDetails().get(0);
        Ticket ticket = new Ticket();
        ticket.setMilanProduct(product);
        ticket.setMilanProductWithDetails(details);
        ticket.setDate(details.getValidDates().get(0));
        ticket.setDepartureCode("108800001");
        ticket.setArrivalCode("108800003");
        // Two travellers, so the total is twice the unit price: 6.30 × 2 = 12.60.
        ticket.setCount(2);

        TicketService.onGetTicketPricesMilan(app, ticket);
        MilanTicketPrice price = run(MilanTicketPriceLoaded.class).getMilanTicketPrice().get(0);
        // A delta of 0.001 is needed because prices are compared as doubles.
        assertEquals(6.30, price.getPrice(), 0.001);
        assertEquals(12.60, price.getTotalprice(), 0.001);
        ticket.setTicketPrice(price.getPrice());
        ticket.setTotalPrice(price.getTotalprice());

        TicketService.onRetrieveOnlinePaymentMethodsMilan(app);
        // The first payment method has id "2"; the sale call takes it as an int, hence parseInt
        // below.
        String visa = run(MilanPaymentMethodsLoaded.class).getMilanPaymentMethods().get(0).getPaymentMethodId();
        assertEquals("2", visa);

        Buyer buyer = new Buyer(true, "Jan", "Peeters", "jan@example.org", new Date(0));
        ticket.setBuyer(buyer);
        // The first passenger is built from the buyer, and the second is given only a name.
        ticket.setPassengers(Arrays.asList(new Passenger(buyer), new Passenger("An", "Peeters")));
        TicketService.onSaveSalesMobileTransactionMilan(app, ticket, Integer.parseInt(visa));
        MilanSaleMobileTransaction sale = run(MilanSaleMobileTransactionLoaded.class).getMilanSaleMobileTransaction().get(0);
        assertEquals("VISA", sale.getBrand());
        assertEquals("ypto://accept", sale.getAcceptUrl());
        // The order id and form html are copied onto the ticket, because completion and delivery
        // are called with the ticket rather than with the sale.
        ticket.setOrderId(sale.getOrderId());
        ticket.setHtml(sale.getHtml());

        // Set before the form is posted. Without it the server redirects to the decline address,
        // as aDeclinedPaymentReturnsToThePaymentMethodsForANewSale in TicketsActivityTest shows.
        server.setPaymentsAccepted(true);
        // The accept redirect carries the sale's order id as its orderID parameter.
        assertTrue(postForm(sale.getHtml(), sale.getActionUrl()).startsWith("ypto://accept?orderID=" + sale.getOrderId()));
        TicketService.onCompleteSalePaymentMilan(app, ticket);
        assertTrue(run(MilanCompleteSalesPaymentLoaded.class).isSucces());

        TicketService.onGetDeliverySmartphoneTicketMilan(app, ticket);
        List<MilanSmartphoneTicket> tickets = run(MilanSmartphoneTicketLoaded.class).getMilanSmartphoneTicket();
        // Two travellers give two smartphone tickets; the second is checked for its station
        // fields.
        assertEquals(2, tickets.size());
        assertEquals("Damhoven Central", tickets.get(1).getDestinationStationName());
        assertEquals(108800001, tickets.get(1).getDepartureStationId());
        // The barcode is sent as Base64 text. Bytes 1 to 3 of a PNG file spell "PNG" in ASCII,
        // which shows the text decodes to an image.
        byte[] png = Base64.decode(tickets.get(0).getBarCode(), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        // Only checks that querying the saved order produces its event.
        TicketService.onQuerySavedTicketMilan(app, sale.getOrderId());
        run(MilanQuerySavedTicketLoaded.class);
    }

    /** What the payment WebView does: post the form's hidden inputs to the sale's Url; returns the redirect. */
    public static String postForm(String html, String url) throws Exception {
        // Each hidden input becomes name=value, in the page's order, with the value URL-encoded as
        // UTF-8 and the name left as it is. For example, name='orderID' value='ZM1 x' gives
        // orderID=ZM1+x. The method is public and static so that TicketsActivityTest can reuse it.
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("name='([^']*)' value='([^']*)'").matcher(html);
        while (input.find()) {
            // The ampersand goes only before the second and later pairs.
            form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(input.group(2), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 response itself and its Location header are what
        // the caller sees.
        post.setInstanceFollowRedirects(false);
        // With output enabled, HttpURLConnection sends the body as a POST.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request once the body stream is closed; any status other than
        // 302 fails the test.
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFaultIsABlockingErrorInTheAppsLanguage() {
        // The server faults on this unknown product id; the service reports the fault as a
        // BlockingError that does not pop the current fragment.
        TicketService.onGetProductWithDetailMilan(app, "NOPE", false);
        BlockingError error = (BlockingError) run(ErrorLoaded.class).getError();
        assertEquals("Produit inconnu NOPE", error.getMessage());
        assertFalse(error.isPopFragment());
    }

    /** Parses the envelope as TicketService does, with a namespace-aware SAX parser. */
    private static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness lets the handler resolve the s:, a: and i: prefixes as the service's
        // parsing does.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
    }

    /** The real backend marks missing values with i:nil; the local server leaves them out. */
    @Test
    public void nilValuesStayUnset() throws Exception {
        // The i:nil elements are empty. Default therefore stays false, DescriptionEN stays null,
        // and the ItineraryId after them is still read.
        String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<RetrieveItinerariesResult xmlns:a=\"http://www.brail.be/A1059\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<a:ItineraryDto><a:Default i:nil=\"true\"/><a:DescriptionEN i:nil=\"true\"/><a:ItineraryId>2</a:ItineraryId></a:ItineraryDto>"
                + "</RetrieveItinerariesResult></s:Body></s:Envelope>";
        MilanGetItinerariesResponseParser parser = new MilanGetItinerariesResponseParser();
        parse(xml, parser);

        MilanItineraries itinerary = parser.getResult().get(0);
        assertFalse(itinerary.isDefault());
        assertNull(itinerary.descriptionEN);
        assertEquals("2", itinerary.getItineraryId());
    }

    /** A traveller without a birth date: the real backend sends it as i:nil, the fields after it keep their values. */
    @Test
    public void aNilBirthDateLeavesTheTicketsOtherFieldsInPlace() throws Exception {
        // BirthDate is the first child and is nil, so this checks that the sibling fields after a
        // nil element are still parsed.
        String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><RetrieveDeliverySmartphoneTicketResponse>"
                + "<RetrieveDeliverySmartphoneTicketResult xmlns:a=\"http://www.brail.be/A1059\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<a:BMobileItemsOutDto><a:BirthDate i:nil=\"true\"/><a:DepartureStationId>108800001</a:DepartureStationId>"
                + "<a:DepartureStationName>Aalbeke North</a:DepartureStationName></a:BMobileItemsOutDto>"
                + "</RetrieveDeliverySmartphoneTicketResult></RetrieveDeliverySmartphoneTicketResponse></s:Body></s:Envelope>";
        MilanSmartphoneTicketParser parser = new MilanSmartphoneTicketParser();
        parse(xml, parser);

        MilanSmartphoneTicket ticket = parser.getResult().get(0);
        assertNull(ticket.getBirthday());
        assertEquals(108800001, ticket.getDepartureStationId());
        assertEquals("Aalbeke North", ticket.getDepartureStationName());
    }
}
