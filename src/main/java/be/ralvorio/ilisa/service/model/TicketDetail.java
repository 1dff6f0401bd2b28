/*
 * Serializable JavaBean for one ticket: a barcode string, long and short code strings, a birthday
 * and GSM number, departure and destination stations by numeric id and name, product code and
 * name, sales number, status and travel and return dates. Each private field is read and written
 * only through its matching getter and setter, with no checks or conversions, so whatever a caller
 * sets is returned unchanged.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;
import java.util.Date;

public class TicketDetail implements Serializable {
	private String BarcodeString;
	private String Birthday;
	/**
	 * DatePayOk is the only field held as a Date; the birthday, travel and return dates are kept
	 * as strings in whatever format the caller supplies.
	 */
	private Date DatePayOk;
	/**
	 * Station ids are primitive ints, so an unset id reads as 0 rather than null.
	 */
	private int DepartureStationId;
	private String DepartureStationName;
	private int DestinationStationId;
	private String DestinationStationName;
	private String GsmNumber;
	private String LongCodeComplex;
	private String ProductCodeId;
	private String ProductName;
	private String returnDate;
	/**
	 * SalesNumber is a boxed Long and stays null until set; assigning it to a long without a null
	 * check throws a NullPointerException.
	 */
	private Long SalesNumber;
	private String ShortCodeComplex;
	private String Status;
	private String TravelDate;
    
    public String getBarcodeString() {
        return BarcodeString;
    }
    
    public String getBirthday() {
        return Birthday;
    }
    
    /**
     * Returns the stored Date reference itself, so changing the returned object also changes this
     * ticket's value.
     */
    public Date getDatePayOk() {
        return DatePayOk;
    }
    
    public int getDepartureStationId() {
        return DepartureStationId;
    }
    
    public String getDepartureStationName() {
        return DepartureStationName;
    }
    
    public int getDestinationStationId() {
        return DestinationStationId;
    }
    
    public String getDestinationStationName() {
        return DestinationStationName;
    }
    
    public String getGsmNumber() {
        return GsmNumber;
    }
    
    public String getLongCodeComplex() {
        return LongCodeComplex;
    }
    
    public String getProductCodeId() {
        return ProductCodeId;
    }
    
    public String getProductName() {
        return ProductName;
    }
    
    public String getReturnDate() {
        return returnDate;
    }
    
    public Long getSalesNumber() {
        return SalesNumber;
    }
    
    public String getShortCodeComplex() {
        return ShortCodeComplex;
    }
    
    public String getStatus() {
        return Status;
    }
    
    public String getTravelDate() {
        return TravelDate;
    }
    
    public void setBarcodeString(String barcodeString) {
        BarcodeString = barcodeString;
    }
    
    public void setBirthday(String birthday) {
        Birthday = birthday;
    }
    
    /**
     * Keeps the caller's Date object rather than a copy, so later changes to it show through
     * getDatePayOk.
     */
    public void setDatePayOk(Date datePayOk) {
        DatePayOk = datePayOk;
    }
    
    public void setDepartureStationId(int departureStationId) {
        DepartureStationId = departureStationId;
    }
    
    public void setDepartureStationName(String departureStationName) {
        DepartureStationName = departureStationName;
    }
    
    public void setDestinationStationId(int destinationStationId) {
        DestinationStationId = destinationStationId;
    }
    
    public void setDestinationStationName(String destinationStationName) {
        DestinationStationName = destinationStationName;
    }
    
    public void setGsmNumber(String gsmNumber) {
        GsmNumber = gsmNumber;
    }
    
    public void setLongCodeComplex(String longCodeComplex) {
        LongCodeComplex = longCodeComplex;
    }
    
    public void setProductCodeId(String productCodeId) {
        ProductCodeId = productCodeId;
    }
    
    public void setProductName(String productName) {
        ProductName = productName;
    }
    
    /**
     * Unlike the other setters, this one assigns through this. because its parameter has the same
     * name as the lowercase field.
     */
    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
    
    public void setSalesNumber(Long salesNumber) {
        SalesNumber = salesNumber;
    }
    
    public void setShortCodeComplex(String shortCodeComplex) {
        ShortCodeComplex = shortCodeComplex;
    }
    
    public void setStatus(String status) {
        Status = status;
    }
    
    public void setTravelDate(String travelDate) {
        TravelDate = travelDate;
    }
}
