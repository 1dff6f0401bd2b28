package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import be.ralvorio.ilisa.model.Passenger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Storage for a passenger.
 * 
 * 
 */
public class PassengerStorage extends NmbsBaseStorage {
	private final static String KEY_SET_PASSENGER = "be.ralvorio.ilisa.sharedprefs.passenger.name";

	/**
	 * Splits one stored entry into the parts handed to Passenger. It must differ from the set
	 * delimiter (',' by default), otherwise entries break apart.
	 */
	private final static String DELIMITER = ";";

	/**
	 * Get the first names of the current passengers.
	 * 
	 * @param ctx
	 *            A Valid context.
	 * @return The Passenger names, one as each element.
	 */
	public static Set<String> getFirstNames(Context ctx) {
		return getNames(ctx, true);
	}

	/**
	 * Get the last names of the saved passengers.
	 * 
	 * @param ctx
	 *            The current activity context.
	 * @return The last names of the people.
	 * 
	 */
	public static Set<String> getLastNames(Context ctx) {
		return getNames(ctx, false);
	}

	private static Set<String> getNames(Context ctx, boolean first) {
		// LinkedHashSet keeps passenger order but drops repeats: two passengers named "An" yield
		// one "An".
		Set<String> names = new LinkedHashSet<String>();

		for (Passenger p : getPassengers(ctx)) {
			if (first)
				names.add(p.getFirstName());
			else
				names.add(p.getLastName());
		}

		return names;
	}

	/**
	 * Get all passengers which are saved in the passenger storage.
	 * 
	 * @param ctx
	 *            The context.
	 * @return List of Passengers. Ordered on first add.
	 */
	public static List<Passenger> getPassengers(Context ctx) {
		// Order follows the stored string, i.e. the order in which passengers were first added.
		List<Passenger> persons = new ArrayList<Passenger>();
		for (String addedPerson : SharedPreferencesCompat
				.getStringSet(getSharedPreferences(ctx), KEY_SET_PASSENGER)) {
			persons.add(new Passenger(addedPerson.split(DELIMITER)));
		}
		return persons;
	}

	/**
	 * Add a passenger to the saved passengers.
	 * 
	 * @param ctx
	 *            The context.
	 * @param names
	 *            A name of a person (More or less). Contains the firstname and
	 *            the lastname as a concatenated String.
	 * @see Passenger#getConcatName()
	 */
	public static void setPassenger(Context ctx, Passenger names) {
		SharedPreferences sP = getSharedPreferences(ctx);

		Set<String> currentNames = SharedPreferencesCompat.getStringSet(sP,
				KEY_SET_PASSENGER);

		// Existing names keep their positions; the new name is appended only if not already
		// present, so saving the same passenger twice changes nothing.
		Set<String> toPut = new LinkedHashSet<String>();

		toPut.addAll(currentNames);
		// This concatenated form is what getPassengers later splits on ';'.
		toPut.add(names.getConcatName());
		for (String s : currentNames)
			toPut.add(s);

		SharedPreferencesCompat.putStringSet(sP, KEY_SET_PASSENGER, toPut);
	}
}
