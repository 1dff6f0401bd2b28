/*
 * Bundles a product with its delivery methods, valid dates, a weekend flag and a list of
 * itinerary/travel-class groups. Valid dates arrive as strings through addValidDateToList, which
 * parses them into Date objects. Both lists are created on first add, so their getters return null
 * until something is added or set. The two consist methods search the groups to tell whether a
 * given itinerary type or travel class is present.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MilanProductWithDetails implements Serializable {

	private MilanDeliveryMethods milanDeliveryMethods;
	private MilanProducts product;
	private List<Date> validDates;
	private boolean weekendTicket;
	private List<ItineraryTravelClasses> itineraryTravelClasses;

	public void addItineraryTravelClassesToList(
			ItineraryTravelClasses itineraryTravelClass) {
		if (itineraryTravelClasses == null) {
			itineraryTravelClasses = new ArrayList<ItineraryTravelClasses>();
		}
		itineraryTravelClasses.add(itineraryTravelClass);
	}

	/**
	 * Each string goes through setDateFromString. A string that fails to parse still adds an
	 * entry, but as null.
	 */
	public void addValidDateToList(String validDate) {
		if (validDates == null) {
			validDates = new ArrayList<Date>();
		}
		validDates.add(setDateFromString(validDate));

	}

	// method to get a boolean depending on the fact that there is an itinerary
	// or not
	public boolean consistItinerary(String itinerary) {
		// Calls equals on each group's type, so every group must have a non-null type. The loop
		// does not stop at the first hit. The result is true if any group matches, and false for a
		// null list or no match.
		boolean isItinerarypresent = false;
		if (itineraryTravelClasses == null) {
			return isItinerarypresent;
		}
		for (ItineraryTravelClasses itineraryTravelClass : itineraryTravelClasses) {
			if (itineraryTravelClass.getType().equals(itinerary)) {
				isItinerarypresent = true;
			}
		}
		return isItinerarypresent;
	}

	// method to get a boolean depending on the fact that there is a
	// TravelClass or not
	public boolean consistTravelclass(String travelClass) {
		// Searches every travel class of every group, skipping groups whose class list is null.
		// The result is true if any class equals the argument.
		boolean contingent = false;
		if (itineraryTravelClasses == null) {
			return contingent;
		}
		for (ItineraryTravelClasses itinerary : itineraryTravelClasses) {
			if (itinerary.getTravelClasses() == null) {
				continue;
			}
			for (String value : itinerary.getTravelClasses()) {
				if (value.equals(travelClass)) {
					contingent = true;
				}
			}
		}
		return contingent;
	}

	public List<ItineraryTravelClasses> getItineraryTravelClasses() {
		return itineraryTravelClasses;
	}

	public MilanDeliveryMethods getMilanDeliveryMethods() {
		return milanDeliveryMethods;
	}

	public MilanProducts getProduct() {
		return product;
	}

	public List<Date> getValidDates() {
		return validDates;
	}

	public boolean isWeekendTicket() {
		return weekendTicket;
	}

	/**
	 * Expects the date, a literal T and the time to the second, so a bare date with no time part
	 * fails at the T. On failure the stack trace is printed and null is returned.
	 */
	public Date setDateFromString(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;

		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException f) {
			f.printStackTrace();
		}
		return date;
	}

	public void setItineraryTravelClasses(
			List<ItineraryTravelClasses> itineraryTravelClasses) {
		this.itineraryTravelClasses = itineraryTravelClasses;
	}

	public void setMilanDeliveryMethods(
			MilanDeliveryMethods milanDeliveryMethods) {
		this.milanDeliveryMethods = milanDeliveryMethods;
	}

	public void setProduct(MilanProducts product) {
		this.product = product;
	}

	public void setValidDates(List<Date> validDates) {
		this.validDates = validDates;
	}

	public void setWeekendTicket(boolean weekendTicket) {
		this.weekendTicket = weekendTicket;
	}

	@Override
	public String toString() {
		return "MilanProductWithDetails [milanDeliveryMethods="
				+ milanDeliveryMethods + ", product=" + product
				+ ", validDates=" + validDates + ", weekendTicket="
				+ weekendTicket + ", itineraryTravelClasses="
				+ itineraryTravelClasses + "]";
	}

}
