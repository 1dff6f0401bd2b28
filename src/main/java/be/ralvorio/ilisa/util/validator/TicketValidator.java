/*
 * Collects the checks a ticket needs: a product with a description in the app's language,
 * departure and arrival stations, a positive passenger count, a date, the single or return choice,
 * the class, the itineraries and the travel classes. Each check carries the message resource to
 * show when it fails.
 */
package be.ralvorio.ilisa.util.validator;

import android.content.Context;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.validator.core.ValidationGroup;
import be.ralvorio.ilisa.util.validator.single.NotEmptyValidator;
import be.ralvorio.ilisa.util.validator.single.NotNullValidator;
import be.ralvorio.ilisa.util.validator.single.PossitiveIntegerValidator;

public class TicketValidator extends ValidationGroup {

    public TicketValidator(Ticket ticket, Context context) {

        /* **  Check if model is set */
        addValidator(new NotNullValidator(ticket, R.string.error_validation_no_product));
        // With a null ticket only the null check is registered, so none of the getters below are
        // called on null.
        if(ticket == null)
        {
            return;
        }

        addValidator(new NotNullValidator(ticket.getMilanProduct(), R.string.error_validation_no_product));
        // The description lookup needs a product, so it is added only when one exists. A missing
        // ticket, a missing product and a null or empty description all share the no-product
        // message.
        if(ticket.getMilanProduct() != null)
        {
            LanguageUtil.LanguageCode languageCode = LanguageUtil.getLanguageCode(context);
            addValidator(new NotNullValidator(ticket.getMilanProduct().getDescription(languageCode), R.string.error_validation_no_product));
            addValidator(new NotEmptyValidator(ticket.getMilanProduct().getDescription(languageCode), R.string.error_validation_no_product));
        }

        /* **  Check departure and arrival station */
        addValidator(new NotNullValidator(ticket.getDepartureStation(), R.string.error_validation_no_from_station));
        addValidator(new NotNullValidator(ticket.getArrivalStation(), R.string.error_validation_no_to_station));

        /* **  Check passenger count */
        addValidator(new PossitiveIntegerValidator(ticket.getCount(), R.string.error_validation_passenger_count_possitive));

        /* **  Check date */
        addValidator(new NotNullValidator(ticket.getDate(), R.string.error_validation_date));

        /* **  Check return / single trip */
        addValidator(new NotNullValidator(ticket.getReturnTicket(), R.string.error_validation_no_type));

        /* **  Check class */
        addValidator(new NotNullValidator(ticket.getFirstClass(), R.string.error_validation_no_class));


        // The itineraries and travel classes share the general message.
        addValidator(new NotNullValidator(ticket.getMilanItineraries(), R.string.error_validation_general));
        addValidator(new NotNullValidator(ticket.getMilanTravelClasses(), R.string.error_validation_general));
    }

}
