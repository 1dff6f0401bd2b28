/*
 * Builds the "itinerary / travel class" label of a Ticket in the language from LanguageUtil.
 * getTypeString uses the ticket's itinerary and class objects and puts fixed strings in place of
 * missing ones. getTypeStringOverview also reads the first entry of the ticket's product details
 * when either object is missing.
 */
package be.ralvorio.ilisa.util;

import android.content.Context;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;

public class TicketTypeUtil {

    /**
     * Each half falls back on its own. A ticket with a class but no itineraries gives the
     * return_type string, " / ", then the class description. With neither, the result is
     * return_type / second_class.
     */
    public static String getTypeString(final Context context, final Ticket ticket) {
        final StringBuilder sb = new StringBuilder();
        final MilanItineraries itineraries = ticket.getMilanItineraries();
        final MilanTravelClasses travelClasses = ticket.getMilanTravelClasses();
        LanguageUtil.LanguageCode language = LanguageUtil.getLanguageCode(context);

        if (itineraries != null) {
            sb.append(itineraries.getDescription(language));
        } else {
            sb.append(context.getString(R.string.return_type));
        }
        sb.append(" / ");
        if (travelClasses != null) {
            sb.append(travelClasses.getDescription(language));
        } else {
            sb.append(context.getString(R.string.second_class));
        }
        return sb.toString();
    }

    public static String getTypeStringOverview(final Context context, final Ticket ticket) {
        final StringBuilder sb = new StringBuilder();
        // The objects are used only when both are present. If just one is set, the product-details
        // branch runs instead. If product details are also absent, the method returns an empty
        // string.
        if(ticket.getMilanItineraries() != null && ticket.getMilanTravelClasses() != null) {
            final MilanItineraries itineraries = ticket.getMilanItineraries();
            final MilanTravelClasses travelClasses = ticket.getMilanTravelClasses();
            LanguageUtil.LanguageCode language = LanguageUtil.getLanguageCode(context);

            sb.append(itineraries.getDescription(language));
            sb.append(" / ");
            sb.append(travelClasses.getDescription(language));
        } else if(ticket.getMilanProductWithDetails() != null){
            // Reads only the first itinerary-class entry, so an empty list throws
            // IndexOutOfBoundsException. Any type other than "ReturnTrip" is labelled single_type.
            sb.append(context.getString(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getType().equals("ReturnTrip") ? R.string.return_type : R.string.single_type));
            sb.append(" / ");
            // Only the first travel class of that entry counts. A value other than "FirstClass" or
            // "SecondClass" is labelled upgrade_class.
            if(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getTravelClasses().get(0).equals("FirstClass"))
                sb.append(context.getString(R.string.first_class));
            else if(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getTravelClasses().get(0).equals("SecondClass"))
                sb.append(context.getString(R.string.second_class));
            else
                sb.append(context.getString(R.string.upgrade_class));
        }
        return sb.toString();
    }

}
