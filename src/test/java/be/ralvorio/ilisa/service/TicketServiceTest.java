package be.ralvorio.ilisa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanOfficialStationNameLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;

import com.b.a.l;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs TicketService requests against a local HTTP server that answers with the SOAP envelope a
 * test sets, and reads the events the service posts.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketServiceTest {
    private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>%s</s:Body></s:Envelope>";
    private static final String DTO_NS = " xmlns:a=\"http://www.brail.be/A1059\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"";

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @l
        public void on(Object event) {
            received.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private HttpServer server;
    private volatile int status;
    private volatile String reply;
    private volatile String soapAction;
    private volatile String authorization;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        EnvironementStorage.setBackendEnvironement(app, "http://127.0.0.1:" + server.getAddress().getPort());
        EnvironementStorage.setBackendEnvironementLogin(app, "user", "secret");
        TicketService.resetCachedData();
        EventBus.getInstance(app).register(events);
    }

    @After
    public void tearDown() {
        EventBus.getInstance(app).unregister(events);
        server.stop(0);
    }

    private <T> T run(int httpStatus, String body, Class<T> expected) {
        status = httpStatus;
        reply = String.format(ENVELOPE, body);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(TicketService.class, intent).create().get().onHandleIntent(intent);
        for (Object event : events.received) {
            if (expected.isInstance(event)) {
                return expected.cast(event);
            }
        }
        throw new AssertionError("no " + expected.getSimpleName() + " in " + events.received);
    }

    @Test
    public void readsTheListOfANamespacedAnswer() {
        TicketService.onGetStationListMilan(app);
        MilanOfficialStationNameLoaded loaded = run(200, "<RetrieveOfficialStationsResponse xmlns=\"http://www.brail.be/A1059/Portal/StationService\">"
                + "<RetrieveOfficialStationsResult" + DTO_NS + ">"
                + "<a:OfficialStationDto><a:Id>108814001</a:Id><a:NameEN>Brussels-South</a:NameEN><a:NameFR>Bruxelles-Midi</a:NameFR></a:OfficialStationDto>"
                + "<a:OfficialStationDto><a:Id>108892007</a:Id><a:NameEN>Ghent-Sint-Pieters</a:NameEN></a:OfficialStationDto>"
                + "</RetrieveOfficialStationsResult></RetrieveOfficialStationsResponse>", MilanOfficialStationNameLoaded.class);

        assertEquals("http://www.soap-portal.example/A1059/Portal/StationService/IStationService/RetrieveOfficialStations", soapAction);
        assertEquals("Basic dXNlcjpzZWNyZXQ=", authorization);
        List<MilanOfficialStation> stations = loaded.getmilanOfficialStations();
        assertEquals(2, stations.size());
        assertEquals("108814001", stations.get(0).getId());
        assertEquals("Bruxelles-Midi", stations.get(0).nameFR);
        assertEquals("Ghent-Sint-Pieters", stations.get(1).getNameEN());
    }

    @Test
    public void nilValuesStayUnset() {
        TicketService.onGetItinerariesMilan(app, true);
        MilanItinerariesLoaded loaded = run(200, "<RetrieveItinerariesResponse xmlns=\"http://www.brail.be/A1059/Portal/ProductService\">"
                + "<RetrieveItinerariesResult" + DTO_NS + ">"
                + "<a:ItineraryDto><a:Default>true</a:Default><a:DescriptionEN>Direct</a:DescriptionEN><a:ItineraryId>1</a:ItineraryId></a:ItineraryDto>"
                + "<a:ItineraryDto><a:Default i:nil=\"true\"/><a:DescriptionEN i:nil=\"true\"/><a:ItineraryId>2</a:ItineraryId></a:ItineraryDto>"
                + "</RetrieveItinerariesResult></RetrieveItinerariesResponse>", MilanItinerariesLoaded.class);

        List<MilanItineraries> itineraries = loaded.getMilanItineraries();
        assertEquals(2, itineraries.size());
        assertTrue(itineraries.get(0).isDefault);
        assertEquals("Direct", itineraries.get(0).descriptionEN);
        assertFalse(itineraries.get(1).isDefault);
        assertNull(itineraries.get(1).descriptionEN);
        assertEquals("2", itineraries.get(1).itineraryId);
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFaultIsABlockingErrorInTheAppsLanguage() {
        TicketService.onGetItinerariesMilan(app, true);
        ErrorLoaded error = run(500, "<s:Fault><faultcode>s:Client</faultcode><faultstring xml:lang=\"en-US\">Product unknown</faultstring>"
                + "<detail><ErrorMessages xmlns=\"http://www.brail.be/A1059\" xmlns:b=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">"
                + "<b:KeyValueOfLanguagestringe_SifBX0w><b:CrmId>N</b:CrmId><b:Value>Onbekend product</b:Value></b:KeyValueOfLanguagestringe_SifBX0w>"
                + "<b:KeyValueOfLanguagestringe_SifBX0w><b:CrmId>F</b:CrmId><b:Value>Produit inconnu</b:Value></b:KeyValueOfLanguagestringe_SifBX0w>"
                + "</ErrorMessages></detail></s:Fault>", ErrorLoaded.class);

        BlockingError blocking = (BlockingError) error.getError();
        assertEquals("Produit inconnu", blocking.getMessage());
        assertFalse(blocking.isPopFragment());
    }
}
