/*
 * Checks TicketsLauncher on hand-built connections. openNewTicket must start the ticket shop with
 * the first section's departure id, the last section's arrival id and the travel date, and it must
 * reset the shop's stored environment. canUseTickets accepts the walk-plus-train case and refuses
 * a walk alone, a rejected arrival id, a second train with another name and a date before today.
 * The private builders make minimal stubs that return their captured arguments, with zero for a
 * stop's index and time; a null name makes a walk, and any other name makes a train.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;
import be.ralvorio.ilisa.storage.sharedprefs.PaymentPreferencesHelper;
import be.ralvorio.ilisa.ui.TicketsActivity;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Stop;
import de.talnolor.data.TrainSection;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketsLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openNewTicketStartsTheShopWithTheConnectionsStationsAndDate() {
        DateTime tomorrow = new DateTime(new DateTime().getDate() + 1, 9 * 60);
        // A non-zero environment is stored first, so the final assertion shows that openNewTicket
        // put it back to 0.
        PaymentPreferencesHelper.saveEnvironment(app, 5);

        // A bare activity is enough as the caller; its shadow records the intent that
        // openNewTicket starts.
        Activity planner = Robolectric.buildActivity(Activity.class).setup().get();
        // Two trains change at 8800002: the extras must take 8800001 from the first section and
        // 8800007 from the last, skipping the change stop.
        TicketsLauncher.openNewTicket(planner, connection(tomorrow, train("IC", 8800001, 8800002), train("S", 8800002, 8800007)));

        Intent started = shadowOf(planner).getNextStartedActivity();
        assertEquals(TicketsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("be.ralvorio.ilisa.tickets.new", started.getAction());
        assertEquals("8800001", started.getStringExtra("be.ralvorio.ilisa.ticket.extra.station.departure.id"));
        assertEquals("8800007", started.getStringExtra("be.ralvorio.ilisa.ticket.extra.station.arrival.id"));
        // The expected date uses the same dd/MM/yyyy pattern in a fixed US locale, so the device
        // locale cannot change the text.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(tomorrow.toDate()),
                started.getStringExtra("be.ralvorio.ilisa.ticket.extra.date.travel"));
        // Launching also writes the shop's backend address and login into its storage.
        assertEquals("http://127.0.0.1:8081", EnvironementStorage.getBackendEnvironement(app));
        assertEquals("ilisa:ilisa", EnvironementStorage.getBackendEnvironementLogin(app));
        assertEquals(0, PaymentPreferencesHelper.getEnvironment(app));
    }

    @Test
    public void ticketsAreOfferedForTodaysAndLaterDomesticTrainsOnly() {
        DateTime today = new DateTime();
        // A section with a null train name is a plain walk, here starting from stop id 0.
        ConnectionSection walk = section(null, 0, 8800001);
        // A leading walk does not block tickets when a train follows it, while a walk alone is
        // refused.
        assertTrue(TicketsLauncher.canUseTickets(app, connection(today, walk, train("IC", 8800001, 8800005))));
        assertFalse(TicketsLauncher.canUseTickets(app, connection(today, walk)));
        // Each refused case changes one thing against the accepted one: an arrival id the launcher
        // rejects, a second train with another name, or a date before today.
        assertFalse(TicketsLauncher.canUseTickets(app, connection(today, train("IC", 8800001, 8400058))));
        assertFalse(TicketsLauncher.canUseTickets(app, connection(today, train("IC", 8800001, 8800002), train("THALYS", 8800002, 8800005))));
        // A connection dated yesterday is refused, matching the "today's and later" in the test's
        // name.
        assertFalse(TicketsLauncher.canUseTickets(app, connection(new DateTime(today.getDate() - 1, 23 * 60), train("IC", 8800001, 8800005))));
    }

    /**
     * The stub answers id, section count, sections and date; tests pass the sections in travel
     * order.
     */
    private static ConnectionRef connection(DateTime date, ConnectionSection... sections) {
        return new ConnectionRef() {
            @Override
            public String getId() {
                return "connection";
            }

            @Override
            public int getSectionCount() {
                return sections.length;
            }

            @Override
            public ConnectionSection getSection(int index) {
                return sections[index];
            }

            @Override
            public DateTime getDateTime() {
                return date;
            }
        };
    }

    private static ConnectionSection train(String name, int from, int to) {
        // Delegates to section, so a null name here would also give a walk.
        return section(name, from, to);
    }

    /** A train section when it has a name, else a walk. */
    private static ConnectionSection section(String trainName, int from, int to) {
        // Built once per section, so getDeparture and getArrival return the same Stop objects on
        // every call.
        Stop departure = stop(from);
        Stop arrival = stop(to);
        if (trainName == null) {
            return new ConnectionSection() {
                @Override
                public Stop getDeparture() {
                    return departure;
                }

                @Override
                public Stop getArrival() {
                    return arrival;
                }
            };
        }
        return new TrainSection() {
            @Override
            public String getTrainName() {
                return trainName;
            }

            @Override
            public Stop getDeparture() {
                return departure;
            }

            @Override
            public Stop getArrival() {
                return arrival;
            }
        };
    }

    private static Stop stop(int id) {
        // Each stop has a location named after its id, with that id set on it; its index and time
        // are fixed at zero.
        Location2 location = new Location2("Stop " + id);
        location.setId(id);
        return new Stop() {
            @Override
            public Location2 getLocation() {
                return location;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public int getTime() {
                return 0;
            }
        };
    }
}
