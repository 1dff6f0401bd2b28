package be.ralvorio.ilisa.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The return dates the backend allows for a product and a departure date.
 */
public class MilanPossibleReturnDates implements Serializable {
	private final List<Date> possibleReturnDates = new ArrayList<Date>();

	public List<Date> getPossibleReturnDates() {
		return possibleReturnDates;
	}

	public void addPossibleReturnDate(Date date) {
		possibleReturnDates.add(date);
	}
}
