/*
 * Opens the ticketing screen, either as an overview or for a new ticket prefilled from a
 * connection, and decides whether a connection qualifies for tickets. Each launch first copies the
 * backend address, login and environment id from app config into the ticketing storage. The
 * prefill uses the departure and arrival station IDs of the sections that TimeUtils picks, plus
 * the connection's date-time.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;
import be.ralvorio.ilisa.storage.sharedprefs.PaymentPreferencesHelper;
import be.ralvorio.ilisa.ui.TicketsActivity;

import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.TimeUtils;
import de.talnolor.data.TrainSection;

public class TicketsLauncher {

    public static void openTicketsOverview(@NonNull Context context) {

        // Runs before each launch, so the stored environment matches the current app config.
        configureEnvironment(context);

        Intent intent = new Intent(context, TicketsActivity.class);

        intent.setAction("be.ralvorio.ilisa.tickets.overview");

        context.startActivity(intent);
    }

    public static void openNewTicket(@NonNull Context context, @Nullable ConnectionRef connectionRef) {

        configureEnvironment(context);

        Intent intent = new Intent(context, TicketsActivity.class);

        // A null connection opens an empty new-ticket screen with no prefilled stations or date.
        if (connectionRef != null) {
            intent.putExtra("be.ralvorio.ilisa.ticket.extra.station.departure.id", getDepartureStationId(connectionRef));
            intent.putExtra("be.ralvorio.ilisa.ticket.extra.station.arrival.id", getArrivalStationId(connectionRef));
            // The travel date comes from connectionRef.getDateTime(), formatted with the
            // TicketProvider.SNCB_ILISA setting.
            intent.putExtra("be.ralvorio.ilisa.ticket.extra.date.travel", TextFormatter.formatDate(context, getTripEndTime(connectionRef), true, TicketProvider.SNCB_ILISA));
        }

        intent.setAction("be.ralvorio.ilisa.tickets.new");

        context.startActivity(intent);
    }

    private static void configureEnvironment(@NonNull Context context) {

        EnvironementStorage.setBackendEnvironement(context, getBackendUrl());
        EnvironementStorage.setBackendEnvironementLogin(context, getIlisaUser(), getIlisaPassword());
        PaymentPreferencesHelper.saveEnvironment(context, getEnvironmentId());

    }

    private static String getBackendUrl() {
        return AppConfig.getInstance().getString("ILISA_BACKEND_URL");
    }

    private static String getIlisaUser() {
        return AppConfig.getInstance().getString("ILISA_USER");
    }

    private static String getIlisaPassword() {
        return AppConfig.getInstance().getString("ILISA_PASSWORD");
    }

    /**
     * Defaults to 0 when ILISA_ENVIRONMENT_ID is not configured.
     */
    private static int getEnvironmentId() { return AppConfig.getInstance().getInt("ILISA_ENVIRONMENT_ID", 0); }

    public static boolean canUseTickets(@NonNull Context context, @NonNull ConnectionRef connectionRef) {

        boolean containsTrainSection = false;

        for (int i = 0; i < connectionRef.getSectionCount(); i++) {

           // Only one train section is needed; once the flag is true it stays true for the rest of
           // the loop.
           containsTrainSection = containsTrainSection || connectionRef.getSection(i) instanceof TrainSection;
        }

        // All four conditions must hold: ticketing is available, the connection's date is not
        // before today, there is at least one train section, and isBelgianDomesticTrip agrees.
        // Because && short-circuits, the station-ID checks run only when the earlier checks pass.
        return AppUtils.isTicketingAvailable(context) && getTripEndTime(connectionRef).getDate() >= new DateTime().getDate()
                && containsTrainSection && isBelgianDomesticTrip(connectionRef);
    }

    private static boolean isBelgianDomesticTrip(@NonNull ConnectionRef connectionRef) {

        boolean isBelgianDomesticTrip;
        // Compares the first two characters of each station ID, and both must equal "88".
        String departureStationId = getDepartureStationId(connectionRef).substring(0, 2);
        String arrivalStationId = getArrivalStationId(connectionRef).substring(0, 2);
        isBelgianDomesticTrip = departureStationId.equals("88") && arrivalStationId.equals("88");

        if (isBelgianDomesticTrip) {

            // A train section carrying either of the two listed train names excludes the trip,
            // even when both end stations match.
            for (int i = 0; i < connectionRef.getSectionCount(); i++) {
                ConnectionSection cs = connectionRef.getSection(i);
                if (cs instanceof TrainSection) {
                    String trainName = ((TrainSection) cs).getTrainName();
                    if ("THALYS".equals(trainName) || "ICE".equals(trainName)) {
                        isBelgianDomesticTrip = false;
                    }
                }
            }

        }

        return isBelgianDomesticTrip;
    }

    private static DateTime getTripEndTime(@NonNull ConnectionRef connectionRef) {

        return connectionRef.getDateTime();
    }

    private static String getArrivalStationId(@NonNull ConnectionRef connectionRef) {

        int arrivalStationIndex = TimeUtils.getArrivalSectionIndex(connectionRef);
        // The numeric location ID is turned into a string so that its prefix can be compared.
        return String.valueOf(connectionRef.getSection(arrivalStationIndex).getArrival().getLocation().getId());
    }

    private static String getDepartureStationId(@NonNull ConnectionRef connectionRef) {

        int departureStationIndex = TimeUtils.getDepartureSectionIndex(connectionRef);
        return String.valueOf(connectionRef.getSection(departureStationIndex).getDeparture().getLocation().getId());
    }
}
