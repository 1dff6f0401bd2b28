/*
 * Pairs an itinerary type string with a list of travel-class strings. The list is created on the
 * first addTravelClassToList call, so getTravelClasses returns null until a class is added or a
 * list is set.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItineraryTravelClasses implements Serializable {

	private String type;
	private List<String> travelClasses;

	/**
	 * Duplicates are kept, and the getter returns this same list, so callers share it.
	 */
	public void addTravelClassToList(String travelClass) {
		if (travelClasses == null) {
			travelClasses = new ArrayList<String>();
		}
		travelClasses.add(travelClass);
	}

	public List<String> getTravelClasses() {
		return travelClasses;
	}

	public String getType() {
		return type;
	}

	public void setTravelClasses(List<String> travelClasses) {
		this.travelClasses = travelClasses;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ItineraryTravelClasses [type=" + type + ", travelClasses="
				+ travelClasses + "]";
	}

}
