/*
 * Holds a single Date, set directly or parsed from text by setDateFromString.
 */
package be.ralvorio.ilisa.service.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValidDate {
	private Date validDate;
	
	public Date getValidDate() {
		return validDate;
	}
	
	/**
	 * Parses with the pattern yyyy-MM-dd'T'HH:mm:ss in the default time zone. On a ParseException
	 * the stack trace is printed and the previous value is kept.
	 */
	public void setDateFromString(String validDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		try {
			this.validDate = format.parse(validDate);
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	@Override
	public String toString() {
		return "ValidDate [validDate=" + validDate + "]";
	}	
}
