/*
 * Serializable ticket record holding a barcode, a birthday, departure and destination station ids
 * and names, a product id and name, two code strings, a ticket number, travel, payment and return
 * dates, and a payment status. Several getters turn the dates into display strings, and each
 * builds its own SimpleDateFormat per call. getDateFromString turns a timestamp string into a
 * Date. Birthday, travel and return dates print as day-month-year through the shared static
 * pattern, while the payment date also shows the time.
 */
package be.ralvorio.ilisa.service.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MilanSmartphoneTicket implements Serializable {
	/**
	 * Shared day-month-year pattern used for the birthday, return and travel date strings. Because
	 * it is a non-final static, changing it changes all three outputs for every instance.
	 */
	private static String dateFormat = "dd-MM-yyyy";
	private String barCode;
	private Date Birthday;

	/**
	 * Station ids are primitive ints and read 0 when never set.
	 */
	private int departureStationId;

	private String departureStationName;
	private int destinationStationId;
	private String destinationStationName;

	private String longCodeComplex;

	private String productId;
	private String productName;

	private String shortCodeComplex;
	/**
	 * Boxed Long, so it can be null.
	 */
	private Long ticketNumber;
	private Date travelDate;
	private Date paymentDate;
	private String paymentStatus;
	private Date returnDate;

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * There is no null check before formatting, so Birthday must be set before this is called.
	 */
	public String getBirthdatyString() {
		SimpleDateFormat dateFromFormat = new SimpleDateFormat(
				dateFormat);

		return dateFromFormat.format(Birthday);
	}

	public Date getBirthday() {
		return Birthday;
	}

	/**
	 * Null or empty input returns null before any parse is tried. Text must follow
	 * yyyy-MM-dd'T'HH:mm:ss to parse. No fields are read or written, so the result does not depend
	 * on this instance.
	 */
	public Date getDateFromString(String dateString) {
		SimpleDateFormat dateFromFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;

		if (!TextUtils.isEmpty(dateString)) {
			try {
				date = dateFromFormat.parse(dateString);
			} catch (ParseException e) {
				// unparsable dates yield null
			}
		}
		return date;
	}
	
	

	public int getDepartureStationId() {
		return departureStationId;
	}

	public String getDepartureStationName() {
		return departureStationName;
	}

	public int getDestinationStationId() {
		return destinationStationId;
	}

	public String getDestinationStationName() {
		return destinationStationName;
	}

	public String getLongCodeComplex() {
		return longCodeComplex;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	/**
	 * The local formatter hides the static pattern field and uses its own pattern with the time. A
	 * null paymentDate returns null instead of a string.
	 */
	public String getPaymentDateString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss");
		
		if (paymentDate != null)
			return dateFormat.format(paymentDate);
		else
		return null;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	/**
	 * The pattern is reached through the class name because the local named dateFormat hides the
	 * static field inside its own initializer. A null returnDate yields null.
	 */
	public String getReturnDateString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				MilanSmartphoneTicket.dateFormat);
		
		if (returnDate != null)
			return dateFormat.format(returnDate);
		else
			return null;
	}

	public String getShortCodeComplex() {
		return shortCodeComplex;
	}

	public Long getTicketNumber() {
		return ticketNumber;
	}

	public Date getTravelDate() {
		return travelDate;
	}

	/**
	 * No null check here, so travelDate must be set first.
	 */
	public String getTravelDateString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				MilanSmartphoneTicket.dateFormat);

		return dateFormat.format(travelDate);
	}

	public void setBirthday(Date birthday) {
		Birthday = birthday;
	}

	public void setDepartureStationId(int departureStationId) {
		this.departureStationId = departureStationId;
	}

	public void setDepartureStationName(String departureStationName) {
		this.departureStationName = departureStationName;
	}

	public void setDestinationStationId(int destinationStationId) {
		this.destinationStationId = destinationStationId;
	}

	public void setDestinationStationName(String destinationStationName) {
		this.destinationStationName = destinationStationName;
	}

	public void setLongCodeComplex(String longCodeComplex) {
		this.longCodeComplex = longCodeComplex;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	public void setShortCodeComplex(String shortCodeComplex) {
		this.shortCodeComplex = shortCodeComplex;
	}

	public void setTicketNumber(Long ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setTravelDate(Date travelDate) {
		this.travelDate = travelDate;
	}

	/**
	 * Leaves out barCode and returnDate.
	 */
	@Override
	public String toString() {
		return "MilanSmartphoneTicket [Birthday=" + Birthday
				+ ", departureStationId=" + departureStationId
				+ ", departureStationName=" + departureStationName
				+ ", destinationStationId=" + destinationStationId
				+ ", destinationStationName=" + destinationStationName
				+ ", longCodeComplex=" + longCodeComplex + ", productId="
				+ productId + ", productName=" + productName
				+ ", shortCodeComplex=" + shortCodeComplex + ", ticketNumber="
				+ ticketNumber + ", travelDate=" + travelDate
				+ ", paymentDate=" + paymentDate + ", paymentStatus="
				+ paymentStatus + "]";
	}

}
