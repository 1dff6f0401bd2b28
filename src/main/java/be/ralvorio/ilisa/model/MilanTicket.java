/*
 * Holds one ticket order: stations, travel and sale dates, buyer and passengers, class choices,
 * prices and ids. The whole object goes to and from JSON with Gson; fromCursor reads the json
 * column named in MilanTicket$Tickets, and toJson produces that text. isDateValid and
 * isReturnDateValid check the chosen dates against optional lists of allowed dates.
 * setClassTypePossibilities fills four class flags from a string of characters.
 * getTotalPriceForBackend turns totalPrice into a whole number of hundredths.
 */
package be.ralvorio.ilisa.model;

import android.database.Cursor;

import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MilanTicket implements Serializable {

    /**
     * Allowed outbound dates; when null or empty, isDateValid accepts any date. Filled directly or
     * parsed by setPossibleDateStrings.
     */
    private List<Date> possibleDates;
    /**
     * Allowed return dates; when null or empty, isReturnDateValid accepts any return date.
     */
    private List<Date> returnDates;

    /**
     * Builds a ticket from the current cursor row by parsing its JSON text. getColumnIndexOrThrow
     * throws IllegalArgumentException if the cursor has no json column. Gson fills the fields by
     * name without calling any setter or constructor, so values come back exactly as toJson wrote
     * them.
     */
    public static MilanTicket fromCursor(Cursor cursor) {
        //google gson parser for deserializing milan ticket from json
        Gson gson = new GsonBuilder().create();
        //pick the json column
        String json = cursor.getString(cursor.getColumnIndexOrThrow(MilanTicket$Tickets.TICKET_JSON));
        return gson.fromJson(json, MilanTicket.class);
    }

    private Buyer buyer;
    private List<Passenger> passengers;
    private Date returnDate;
    private List<Passenger> possiblePassengers;
    private Date date;
    private Date saleDate;
    private String ticketId;

    /**
     * Wraps totalPrice in a BigDecimal rounded to 7 significant digits (DECIMAL32), multiplies by
     * 100, and truncates with intValue. The rounding absorbs binary error: 19.99 is stored as
     * 19.98999…, which rounds to 19.99000 and gives 1999 rather than 1998. Any digits past the
     * hundredths are dropped, so 12.345 gives 1234.
     */
    public int getTotalPriceForBackend() {
        BigDecimal bd = new BigDecimal(getTotalPrice(), MathContext.DECIMAL32).multiply(new BigDecimal(100));
        return bd.intValue();
    }

    private Product product;
    private MilanOfficialStation departureStation;
    private MilanOfficialStation arrivalStation;
    private String officialDepartuteStationName;
    private String officialArrivalStationName;
    private String officialViaStationName;
    private MilanOfficialStation viaStation;
    private String departureCode;
    private String arrivalCode;
    /**
     * Boxed Boolean, so returnTicket and firstClass stay null until they are set or read from
     * JSON.
     */
    private Boolean returnTicket;
    private Boolean firstClass;
    private int count;
    private double ticketPrice;

    /**
     * The four class flags are set together by setClassTypePossibilities or one at a time by their
     * setters.
     */
    private boolean firstClassSingle;
    private boolean firstClassReturn;
    private boolean secondClassSingle;
    private boolean secondClassReturn;


    /**
     * Source value for getTotalPriceForBackend.
     */
    private double totalPrice;
    private String orderId;
    private String opaID;

    private String securityCode;

    private boolean validated;

    private boolean weekendFlag;

    public boolean isFirstClassReturn() {
        return firstClassReturn;
    }

    public void setFirstClassReturn(boolean firstClassReturn) {
        this.firstClassReturn = firstClassReturn;
    }

    public boolean isFirstClassSingle() {
        return firstClassSingle;
    }

    public void setFirstClassSingle(boolean firstClassSingle) {
        this.firstClassSingle = firstClassSingle;
    }

    public boolean isSecondClassReturn() {
        return secondClassReturn;
    }

    public void setSecondClassReturn(boolean secondClassReturn) {
        this.secondClassReturn = secondClassReturn;
    }

    public boolean isSecondClassSingle() {
        return secondClassSingle;
    }

    public void setSecondClassSingle(boolean secondClassSingle) {
        this.secondClassSingle = secondClassSingle;
    }

    /**
     * Reads the 'Y' flags for first single, first return, second single
     * and second return, in that order.
     */
    public void setClassTypePossibilities(String ticketTypePossibilities) {
        // Throws NullPointerException on a null string. Only the first four characters count;
        // extra ones are ignored, and a shorter string leaves the remaining flags unchanged. Any
        // character other than an uppercase 'Y', including 'y', sets the flag to false. For
        // example, "YNNY" allows first single and second return only.
        char[] ticketTypes = ticketTypePossibilities.toCharArray();
        // Position in the string, which selects the flag to set.
        int x = 0;
        for (char type : ticketTypes) {
            if (x == 0) {
                firstClassSingle = (type == 'Y');
            } else if (x == 1) {
                firstClassReturn = (type == 'Y');
            } else if (x == 2) {
                secondClassSingle = (type == 'Y');
            } else if (x == 3) {
                secondClassReturn = (type == 'Y');
            }
            x++;
        }
    }

    public String getOfficialDepartuteStationName() {
        return officialDepartuteStationName;
    }

    public void setOfficialDepartuteStationName(
            String officialDepartuteStationName) {
        this.officialDepartuteStationName = officialDepartuteStationName;
    }

    public String getOfficialArrivalStationName() {
        return officialArrivalStationName;
    }

    public void setOfficialArrivalStationName(String officialArrivalStationName) {
        this.officialArrivalStationName = officialArrivalStationName;
    }

    public String getOfficialViaStationName() {
        return officialViaStationName;
    }

    public void setOfficialViaStationName(String officialViaStationName) {
        this.officialViaStationName = officialViaStationName;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOpaID() {
        return opaID;
    }

    public void setOpaID(String opaID) {
        this.opaID = opaID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public MilanOfficialStation getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(MilanOfficialStation departureStation) {
        this.departureStation = departureStation;
    }

    public MilanOfficialStation getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(MilanOfficialStation arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public MilanOfficialStation getViaStation() {
        return viaStation;
    }

    public void setViaStation(MilanOfficialStation viaStation) {
        this.viaStation = viaStation;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public String getArrivalCode() {
        return arrivalCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns true when no restriction list is present. Otherwise date must equal one entry by
     * Date.equals, which compares milliseconds, so the time of day must match too. A null date
     * fails whenever the list is non-empty.
     */
    public boolean isDateValid() {
        if (possibleDates == null || possibleDates.size() == 0) {
            return true;
        }
        for (Date d : possibleDates) {
            if (d.equals(date)) {
                return true;
            }
        }
        return false;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * Unlike isDateValid, this also returns true when returnDate itself is null, so a ticket with
     * no return date always passes.
     */
    public boolean isReturnDateValid() {
        if (returnDate == null || returnDates == null || returnDates.size() == 0) {
            return true;
        }
        for (Date d : returnDates) {
            if (returnDate.equals(d)) {
                return true;
            }
        }
        return false;
    }

    public Boolean getReturnTicket() {
        return returnTicket;
    }

    public void setReturnTicket(Boolean returnTicket) {
        this.returnTicket = returnTicket;
    }

    public Boolean getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(Boolean firstClass) {
        this.firstClass = firstClass;
    }


    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public List<Passenger> getPossiblePassengers() {
        return possiblePassengers;
    }

    public void setPossiblePassengers(List<Passenger> possiblePassengers) {
        this.possiblePassengers = possiblePassengers;
    }

    public List<Date> getPossibleDates() {
        return possibleDates;
    }

    public void setPossibleDates(List<Date> possibleDates) {
        this.possibleDates = possibleDates;
    }

    /**
     * Parses each string with DateUtil.deformat in SHORT_BACKEND format. Null strings and strings
     * that yield no Calendar are skipped without error. The result replaces possibleDates, so an
     * input with nothing parseable leaves an empty list, which isDateValid treats as no
     * restriction. A null list throws NullPointerException.
     */
    public void setPossibleDateStrings(List<String> possibleDatesStrings) {
        List<Date> possibleDates = new ArrayList<>();
        for (String possibleDateString : possibleDatesStrings) {
            if (possibleDateString != null) {
                Calendar cal = DateUtil.deformat(possibleDateString, DateUtil.DateType.SHORT_BACKEND);
                if (cal != null) {
                    possibleDates.add(cal.getTime());
                }
            }
        }
        this.setPossibleDates(possibleDates);
    }

    public List<Date> getReturnDates() {
        return returnDates;
    }

    public void setReturnDates(List<Date> returnDates) {
        this.returnDates = returnDates;
    }

    public Date getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(Date saleDate) {
        this.saleDate = saleDate;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean isWeekendFlag() {
        return weekendFlag;
    }

    public void setWeekendFlag(boolean weekendFlag) {
        this.weekendFlag = weekendFlag;
    }


    /**
     * Serializes every non-transient field, including nested buyer, passengers, product and
     * stations. This is the text that fromCursor parses back. No date adapter is registered, so
     * dates use Gson's default date format.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }


}
