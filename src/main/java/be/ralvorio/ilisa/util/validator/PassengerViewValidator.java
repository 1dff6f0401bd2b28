/*
 * Turns passenger form views into Passenger objects. Each view's first and last name are checked
 * in list order, and validate returns null at the first failure after marking that field. It then
 * rejects any two different views with matching names. Otherwise it returns one Passenger per
 * view, in order, or an empty list when there are no views.
 */
package be.ralvorio.ilisa.util.validator;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.ui.widget.PassengerView;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PassengerViewValidator {

    private final List<PassengerView> widgets;


    public PassengerViewValidator( List<PassengerView> widgets ){
        // Because of the copy, adding or removing views in the caller's list later does not change
        // what validate walks over.
        this.widgets = new ArrayList<PassengerView>( widgets );
    }


    public List<Passenger> validate() {

        List<Passenger> passengers = new ArrayList<Passenger>();
        for( PassengerView passenger : widgets )
        {
            String fname = passenger.getFirstName();
            // The three-argument NameValidator uses the passenger-specific empty message for a
            // null name as well.
            ValidationResult fnameResult = new NameValidator(fname, R.string.error_validation_firstname_passenger_empty, R.string.error_validation_firstname_invalid).validate();
            if (ValidationResultType.SUCCESS != fnameResult.getValidationResultType()) {
                passenger.setFirstNameError(fnameResult.getValidationMessage().getResourceId());
                return null;
            }
            String lname = passenger.getLastName();
            ValidationResult lnameResult = new NameValidator(lname, R.string.error_validation_lastname_passenger_empty, R.string.error_validation_name_invalid).validate();
            if (ValidationResultType.SUCCESS != lnameResult.getValidationResultType()) {
                passenger.setLastNameError(lnameResult.getValidationMessage().getResourceId());
                return null;
            }

            Passenger p = new Passenger(fname, lname);
            passengers.add(p);
        }

        // Reject passengers with the same name
        for (Iterator<PassengerView> outer = widgets.iterator(); outer.hasNext();) {
            PassengerView passenger = outer.next();
            for(Iterator<PassengerView> inner = widgets.iterator(); inner.hasNext();){
                PassengerView full = inner.next();
                // Views are compared with equals, so no view is matched against itself. Names come
                // from getPassenger and are compared ignoring case. For example, with "Jan
                // Peeters" in view A and "jan peeters" in view B, the pass for A meets B, and B's
                // first name gets the duplicate error.
                if(!passenger.equals(full)){
                    if(passenger.getPassenger().getConcatName().equalsIgnoreCase(full.getPassenger().getConcatName())){
                        full.setFirstNameError(R.string.error_doubles);
                        return null;
                    }
                }
            }
        }

        return passengers;
    }

}
