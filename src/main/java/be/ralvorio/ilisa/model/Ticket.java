/*
 * Holds one ticket purchase as a plain bean: stations, travel dates, class and itinerary choices,
 * passengers, prices and order identifiers. Each ticket is stored as a single JSON string per
 * database row, written by toJson and read back by fromCursor or fromJson, and the nested Tickets
 * class names the content URI and columns for that storage. Several methods derive backend values
 * from the stored fields: formatted dates, a price in cents, a check-digit order number and
 * per-passenger references. The itinerary and travel-class helpers first use a value already
 * chosen on the ticket, then the detailed product, and finally a list passed in by the caller.
 */
package be.ralvorio.ilisa.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import be.ralvorio.ilisa.service.model.ItineraryTravelClasses;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.MilanSmartphoneTicket;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.service.model.TicketDetail;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Gson writes and reads every non-transient field by its name, so renaming or retyping a field
 * changes the stored JSON format and can break reading rows saved earlier. Java serialization of a
 * Ticket also needs each non-null nested object to be serializable.
 */
public class Ticket implements Serializable {

    private Product product;
    private MilanProducts milanProduct;


    private MilanDisplayStation departureStation;
    /**
     * Read by getOfficialDepartureStationName but written by setOfficialDepartuteStationName; the
     * field name as spelled here is also the JSON key, so it cannot be corrected without affecting
     * stored rows.
     */
    private String officialDepartuteStationName;
    private String departureCode;

    private MilanDisplayStation arrivalStation;
    private String officialArrivalStationName;
    private String arrivalCode;

    private String officialViaStationName;

    private MilanDisplayStation viaStation;


    /**
     * Dates the ticket may be used on. A null or empty list makes isDateValid accept any date not
     * in the past. It is filled either directly or by parsing strings in setPossibleDateStrings.
     */
    private List<Date> possibleDates;

    private Date date;
    private Date returnDate;
    /**
     * isReturnDateValid loops over this list with no null check, so it must be set before that
     * method is called.
     */
    private List<Date> returnDates;
    private Date saleDate;
    private int count;

    /**
     * Boxed, so it stays null until set, and Gson leaves null fields out of the JSON by default;
     * unboxing a null value throws NullPointerException.
     */
    private Boolean firstClass;

    private Boolean returnTicket;
    /**
     * Prices are held in currency units as doubles; getTotalPriceForBackend turns the total into
     * whole cents.
     */
    private double ticketPrice;
    private double totalPrice;
    private Buyer buyer;

    private List<Passenger> passengers;

    private String orderId;

    private String opaID;
    private String ticketId;
    private String securityCode;
    private List<Passenger> possiblePassengers;

    private boolean validated;
    private boolean weekendFlag;
    private MilanTravelClasses milanTravelClasses;
    private MilanItineraries milanItineraries;
    private MilanProductWithDetails milanProductWithDetails;
    /**
     * These four availability flags are set together by setClassTypePossibilities or one at a time
     * by their own setters.
     */
    private boolean firstClassSingle;
    private boolean firstClassReturn;
    private boolean secondClassSingle;
    private boolean secondClassReturn;

    private TicketDetail ticketDetail;

    private MilanSmartphoneTicket smartphoneTicket;
    private String html;
    private String creditCardBrand;
    /**
     * Creates a ticket based on a database row.
     * <p/>
     * The row must contain the JSON representation of the ticket in the `json' column.
     *
     * @param cursor Database cursor at the row which contains the ticket to deserialize
     *
     * @return Ticket deserialized from the JSON representation stored in the given cursor row
     */
    public static Ticket fromCursor(Cursor cursor) {
        // The cursor must already be on a row; if the json column is missing,
        // getColumnIndexOrThrow throws IllegalArgumentException.
        String json = cursor.getString(cursor.getColumnIndexOrThrow(Tickets.TICKET_JSON));
        // A default Gson instance with no custom adapters, the same setup toJson uses, so Date
        // fields are read back in the format they were written.
        return new GsonBuilder().create().fromJson(json, Ticket.class);
    }

    /**
     * Returns the station code of the arrival station.
     *
     * @return Station code
     */
    public String getArrivalCode() {
        return arrivalCode;
    }

    /**
     * Returns the arrival station.
     *
     * @return Arrival station
     */
    public MilanDisplayStation getArrivalStation() {
        return arrivalStation;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }


    /**
     * The pattern has no time zone suffix, so the text reflects the device's default zone; date
     * must be non-null or format throws.
     */
    public String getDateForBackend() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return format.format(date);
    }

    /**
     * Order of choice: an itinerary already set on the ticket, then the type of the first
     * itinerary travel class of the detailed product, then the list argument. The list is only
     * used in the last branch, and there it must be non-empty.
     */
    public String getDefaultItinerary(List<MilanItineraries> itineraries) {
        if (milanItineraries != null) {
            String message = "itinerarie: " + milanItineraries.getItineraryId();
            return milanItineraries.getItineraryId();
        } else if (milanProductWithDetails != null && milanProductWithDetails.getItineraryTravelClasses() != null) {
            String message = "product with details: " + milanProductWithDetails.getItineraryTravelClasses().get(0).getType();
            return milanProductWithDetails.getItineraryTravelClasses().get(0).getType();
        } else {
            // The first entry flagged as default wins, even if later entries are also flagged.
            for (MilanItineraries milanItinerariesPossible : itineraries) {
                if (milanItinerariesPossible.isDefault) {
                    String message = "possible itineraries: " + milanItinerariesPossible.getItineraryId();
                    return milanItinerariesPossible.getItineraryId();
                }
            }
            // When no entry is flagged as default, the first entry is used; an empty list throws
            // IndexOutOfBoundsException here.
            return itineraries.get(0).getItineraryId();
        }
    }

    /**
     * Same order of choice as getDefaultItinerary: the travel class already set, then the first
     * class of the first itinerary of the detailed product, then the first default in the list
     * argument, and otherwise its first entry.
     */
    public String getDefaultTravelClass(List<MilanTravelClasses> travelClasses) {
        if (milanTravelClasses != null) {
            String message = "travelClass: " + milanTravelClasses.getTravelClass();
            return milanTravelClasses.getTravelClass();
        } else if (milanProductWithDetails != null && milanProductWithDetails.getItineraryTravelClasses() != null) {
            String message = "product with detail travel: " + milanProductWithDetails.getItineraryTravelClasses().get(0).getTravelClasses().get(0);
            // Assumes both the itinerary list and its travel-class list are non-empty; either one
            // being empty throws IndexOutOfBoundsException.
            return milanProductWithDetails.getItineraryTravelClasses().get(0).getTravelClasses().get(0);
        } else {
            for (MilanTravelClasses milanTravelClass : travelClasses) {
                if (milanTravelClass.isDefault) {
                    String message = "possible travelclasses: " + milanTravelClass.getTravelClass();
                    return milanTravelClass.getTravelClass();
                }
            }
            return travelClasses.get(0).getTravelClass();
        }
    }

    /**
     * Returns the station code of the depeture station.
     *
     * @return Station code
     */
    public String getDepartureCode() {
        return departureCode;
    }

    /**
     * Returns the departure station.
     *
     * @return Departure station
     */
    public MilanDisplayStation getDepartureStation() {
        return departureStation;
    }

    public Boolean getFirstClass() {
        return firstClass;
    }

    public MilanItineraries getMilanItineraries() {
        return milanItineraries;
    }

    public MilanProducts getMilanProduct() {
        return milanProduct;
    }

    public MilanProductWithDetails getMilanProductWithDetails() {
        return milanProductWithDetails;
    }

    public MilanTravelClasses getMilanTravelClasses() {
        return milanTravelClasses;
    }

    public String getOfficialArrivalStationName() {
        return officialArrivalStationName;
    }

    public String getOfficialDepartureStationName() {
        return officialDepartuteStationName;
    }

    public String getOfficialViaStationName() {
        return officialViaStationName;
    }

    public String getOpaID() {
        return opaID;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCom() {
        String regularOrderId = orderId;
        String message = "Regular order id: " + regularOrderId;
        //First remove the two-character prefix
        regularOrderId = regularOrderId.substring(2);
        // orderId must be at least two characters long and followed only by digits. A shorter
        // value throws StringIndexOutOfBoundsException, and any other character makes parseLong
        // throw NumberFormatException.
        long regularOrderIdLong = Long.parseLong(regularOrderId);
        // Order number followed by its mod-97 check digits
        long comLong = (regularOrderIdLong * 100) + (regularOrderIdLong % 97 == 0 ? 97 : regularOrderIdLong % 97);

        String checksumMessage = "COM with checksum: " + comLong;

        // Worked example: orderId "AB12345" gives 12345, and 12345 % 97 = 26, so the result is
        // 1234526. A remainder of 0 is written as 97, so the check digits fill exactly the last two digits, with
        // "05" shown as 1234505. An order number above Long.MAX_VALUE / 100 wraps silently.
        return "" + comLong;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public List<Date> getPossibleDates() {
        return possibleDates;
    }

    public List<Passenger> getPossiblePassengers() {
        return possiblePassengers;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * i is a zero-based index into passengers but appears one-based in the text. For example,
     * product id "P7", i = 0, first name "X Y" and last name "Z" give "P71X YZ", and removing
     * spaces gives "P71XYZ". Both milanProduct and the passenger at i must be present.
     */
    public String getProductBagReference(int i) {
        String reference = milanProduct.getProductId() +
                (i + 1) + passengers.get(i).getFirstName()
                + passengers.get(i).getLastName();

        reference = reference.replace(" ", "");

        // References longer than 30 characters keep their first 30; shorter ones are returned as
        // built.
        if (reference.length() > 30) {
            return reference.substring(0, Math.min(reference.length(), 30));
        } else {
            return reference;
        }
    }

    public Date getReturnDate() {
        return returnDate;
    }

    /**
     * Same format and time zone rules as getDateForBackend; returnDate must be non-null.
     */
    public String getReturnDateForBackend() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return format.format(returnDate);
    }

    public List<Date> getReturnDates() {
        return returnDates;
    }

    public Boolean getReturnTicket() {
        return returnTicket;
    }

    public Date getSaleDate() {
        return saleDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public MilanSmartphoneTicket getSmartphoneTicket() {
        return smartphoneTicket;
    }

    public TicketDetail getTicketDetail() {
        return ticketDetail;
    }

    public String getTicketId() {
        return ticketId;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceForBackend() {
        // DECIMAL32 first rounds the double to 7 significant digits (half-even), which removes
        // binary noise: 12.3 is stored as 12.2999…, becomes 12.30000, then 1230 after multiplying.
        // Totals with more than 7 significant digits lose precision, for example 123456.78 becomes
        // 123456.8 and then 12345680.
        BigDecimal totalPriceInCents = new BigDecimal(getTotalPrice(), MathContext.DECIMAL32);
        totalPriceInCents = totalPriceInCents.multiply(new BigDecimal(100));

        // intValue drops any fraction of a cent left after rounding and multiplying.
        return totalPriceInCents.intValue();
    }

    public MilanDisplayStation getViaStation() {
        return viaStation;
    }

    public boolean isDateValid() {
        Date date = new Date();

        // Compared with the current moment including the time of day, so a date earlier today
        // already counts as past; getDate must be non-null.
        if (getDate().before(date)) {
            return false;
        }

        if (possibleDates == null || possibleDates.size() == 0) {
            return true;
        }

        for (Date possibleDate : possibleDates) {
            // Date.equals needs the same millisecond, so the allowed dates and the chosen date
            // must have the same time of day, for example both parsed at the start of a day.
            if (possibleDate.equals(getDate())) {
                return true;
            }
        }

        return false;
    }

    public boolean isFirstClassReturn() {
        return firstClassReturn;
    }

    public boolean isFirstClassSingle() {
        return firstClassSingle;
    }

    /**
     * Only checks that the return date is in the allowed list; unlike isDateValid it does not
     * reject past dates, and a null list throws NullPointerException.
     */
    public boolean isReturnDateValid() {

        for (Date possibleReturnDate : returnDates) {
            if (possibleReturnDate.equals(returnDate)) {
                return true;
            }
        }

        return false;
    }

    public boolean isSecondClassReturn() {
        return secondClassReturn;
    }

    public boolean isSecondClassSingle() {
        return secondClassSingle;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isWeekendFlag() {
        return weekendFlag;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public void setArrivalStation(MilanDisplayStation arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    /**
     * Each position sets one flag, and only the character 'Y' means true. For example, "YNYN" sets
     * first-class single and second-class single to true and both return flags to false.
     * Characters after the fourth are ignored, and a shorter string leaves the remaining flags
     * unchanged; a null argument throws NullPointerException.
     */
    public void setClassTypePossibilities(String classTypePossibilities) {
        char[] possibilities = classTypePossibilities.toCharArray();
        for (int i = 0; i < possibilities.length; i++) {
            char pos = possibilities[i];

            if (i == 0) {
                firstClassSingle = pos == 'Y';
            } else if (i == 1) {
                firstClassReturn = pos == 'Y';
            } else if (i == 2) {
                secondClassSingle = pos == 'Y';
            } else if (i == 3) {
                secondClassReturn = pos == 'Y';
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public void setDepartureStation(MilanDisplayStation departureStation) {
        this.departureStation = departureStation;
    }

    public void setFirstClass(Boolean firstClass) {
        this.firstClass = firstClass;
    }

    public void setFirstClassReturn(boolean firstClassReturn) {
        this.firstClassReturn = firstClassReturn;
    }

    public void setFirstClassSingle(boolean firstClassSingle) {
        this.firstClassSingle = firstClassSingle;
    }

    public void setMilanItineraries(MilanItineraries milanItineraries) {
        this.milanItineraries = milanItineraries;
    }

    public void setMilanProduct(MilanProducts milanProduct) {
        this.milanProduct = milanProduct;
    }

    public void setMilanProductWithDetails(MilanProductWithDetails milanProductWithDetails) {
        this.milanProductWithDetails = milanProductWithDetails;
    }

    public void setMilanTravelClasses(MilanTravelClasses milanTravelClasses) {
        this.milanTravelClasses = milanTravelClasses;
    }

    /**
     * @param officialArrivalStationName the officialArrivalStationName to set
     */
    public void setOfficialArrivalStationName(String officialArrivalStationName) {
        this.officialArrivalStationName = officialArrivalStationName;
    }

    /**
     * @param officialDepartuteStationName the officialDepartuteStationName to set
     */
    public void setOfficialDepartuteStationName(String officialDepartuteStationName) {
        this.officialDepartuteStationName = officialDepartuteStationName;
    }

    /**
     * @param officialViaStationName the officialViaStationName to set
     */
    public void setOfficialViaStationName(String officialViaStationName) {
        this.officialViaStationName = officialViaStationName;
    }

    public void setOpaID(String opaID) {
        this.opaID = opaID;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setPossibleDates(List<Date> possibleDates) {
        this.possibleDates = possibleDates;
    }

    /**
     * Replaces the whole allowed-date list. Null entries, and strings that DateUtil.deformat
     * returns null for, are skipped, so the result can be shorter than the input or empty. An
     * empty result makes isDateValid accept any future date. Passing a null list throws
     * NullPointerException in the loop.
     */
    public void setPossibleDateStrings(List<String> possibleDateStrings) {
        List<Date> possibleDates = new ArrayList<Date>();
        for (String possibleDateString : possibleDateStrings) {
            if (possibleDateString != null) {
                Calendar possibleDate = DateUtil.deformat(possibleDateString, DateType.SHORT_BACKEND);
                if (possibleDate != null) {
                    possibleDates.add(possibleDate.getTime());
                }
            }
        }

        setPossibleDates(possibleDates);
    }

    public void setPossiblePassengers(List<Passenger> possiblePassengers) {
        this.possiblePassengers = possiblePassengers;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public void setReturnDates(List<Date> returnDates) {
        this.returnDates = returnDates;
    }

    public void setReturnTicket(Boolean returnTicket) {
        this.returnTicket = returnTicket;
    }

    public void setSaleDate(Date saleDate) {
        this.saleDate = saleDate;
    }

    public void setSecondClassReturn(boolean secondClassReturn) {
        this.secondClassReturn = secondClassReturn;
    }

    public void setSecondClassSingle(boolean secondClassSingle) {
        this.secondClassSingle = secondClassSingle;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSmartphoneTicket(MilanSmartphoneTicket smartphoneTicket) {
        this.smartphoneTicket = smartphoneTicket;
    }

    public void setTicketDetail(TicketDetail ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }


    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public void setViaStation(MilanDisplayStation viaStation) {
        this.viaStation = viaStation;
    }

    public void setWeekendFlag(boolean weekendFlag) {
        this.weekendFlag = weekendFlag;
    }

    /**
     * Serializes this ticket to JSON.
     *
     * @return JSON representation
     */
    public String toJson() {
        // Includes every non-null field, including html and creditCardBrand, which toString leaves
        // out.
        return new GsonBuilder().create().toJson(this);
    }

    /**
     * Same deserialization as fromCursor, for JSON that has already been read from its source.
     */
    public static Ticket fromJson(String json) {
        return new GsonBuilder().create().fromJson(json, Ticket.class);
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }

    public void setCreditCardBrand(String creditCardBrand) {
        this.creditCardBrand = creditCardBrand;
    }

    public String getCreditCardBrand() {
        return creditCardBrand;
    }

    @Override
    public String toString() {
        // Lists most fields but not html or creditCardBrand; nested objects are shown through
        // their own toString.
        return "Ticket [product=" + product + ", milanProduct=" + milanProduct + ", departureStation="
                + departureStation + ", officialDepartuteStationName=" + officialDepartuteStationName
                + ", departureCode=" + departureCode + ", arrivalStation=" + arrivalStation
                + ", officialArrivalStationName=" + officialArrivalStationName + ", arrivalCode="
                + arrivalCode + ", officialViaStationName=" + officialViaStationName
                + ", viaStation=" + viaStation + ", possibleDates=" + possibleDates
                + ", date=" + date + ", returnDate=" + returnDate + ", returnDates=" + returnDates
                + ", saleDate=" + saleDate + ", count=" + count + ", firstClass=" + firstClass
                + ", returnTicket=" + returnTicket + ", ticketPrice=" + ticketPrice
                + ", totalPrice=" + totalPrice + ", buyer=" + buyer + ", passengers=" + passengers
                + ", orderId=" + orderId + ", opaID=" + opaID + ", ticketId=" + ticketId
                + ", securityCode=" + securityCode + ", possiblePassengers=" + possiblePassengers
                + ", validated=" + validated + ", weekendFlag=" + weekendFlag
                + ", milanTravelClasses=" + milanTravelClasses + ", milanItineraries="
                + milanItineraries + ", milanProductWithDetails=" + milanProductWithDetails
                + ", firstClassSingle=" + firstClassSingle + ", firstClassReturn="
                + firstClassReturn + ", secondClassSingle=" + secondClassSingle
                + ", secondClassReturn=" + secondClassReturn + ", ticketDetail=" + ticketDetail
                + ", smartphoneTicket=" + smartphoneTicket + "]";
    }

    /**
     * Content URI, MIME type and column names of the stored tickets.
     */
    public static final class Tickets implements BaseColumns {

        /**
         * Base URI of the ticket rows. Its authority must match the provider that serves these
         * rows for resolver calls to reach it.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://be.ralvorio.ilisa.storage.tickets/tickets");

        /**
         * MIME type returned for a directory of ticket rows rather than for a single row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.be.nmbs.ilisa.provider.tickets";

        /**
         * Alias of the standard BaseColumns _ID column, so the row id keeps the name that cursor
         * adapters expect.
         */
        public static final String TICKET_ID = _ID;

        /**
         * Column holding the full ticket JSON produced by toJson and read by fromCursor.
         */
        public static final String TICKET_JSON = "json";

        /**
         * Private, so this holder of constants cannot be instantiated.
         */
        private Tickets() {
            //hidden
        }
    }

}
