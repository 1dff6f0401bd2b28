/*
 * Builds a list of smartphone tickets from an XML response as a SAX handler. startElement creates
 * a fresh ticket at each BMobileItemsOutDto or RetrieveDeliverySmartphoneTicketResponse element
 * and raises the flag of a recognised field element. characters buffers text, and endElement
 * passes that text to applyText, which writes the flagged field of the current ticket. endElement
 * then clears every flag and, only at the end of a BMobileItemsOutDto, appends the ticket to the
 * result list. The current ticket, the text buffer and the flags are shared state across these
 * three callbacks.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanSmartphoneTicket;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanSmartphoneTicketParser extends AbstractParser<List<MilanSmartphoneTicket>>{
    /**
     * Ticket being filled, replaced whenever one of the two ticket elements opens. It is null
     * until then, so field elements must come after such an element opens.
     */
    private MilanSmartphoneTicket mMilanSmartphoneTicket;

    /**
     * Text of the current element, gathered across characters() calls.
     */
    private final StringBuilder mText = new StringBuilder();

    /**
     * Each flag is set when its element opens and cleared when an element closes. This
     * keeps later text, such as whitespace between elements, from overwriting the field.
     */
    boolean barcode;
    boolean birthday;
    boolean departureStationId;
    boolean departureStationName;
    boolean destinationStationId;
    boolean destinationStationName;
    boolean longCodeComplex;
    boolean productId;
    boolean productName;
    boolean shortCodeComplex;
    boolean ticketNumber;
    boolean travelDate;
    boolean returnDate;
    boolean paymentDate;
    boolean paymentStatus;

    /**
     * An empty list is set up front so endElement can add to it; a document with no
     * BMobileItemsOutDto element yields an empty list.
     */
    public MilanSmartphoneTicketParser(){
        this.setResult(new ArrayList<MilanSmartphoneTicket>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text over several calls, for example "12" and "34";
        // appending gives "1234", which is parsed once in endElement.
        mText.append(ch, start, length);
    }

    /**
     * Only the first raised flag in this chain is used. Ids and ticket numbers go through
     * Integer.valueOf or Long.valueOf, so text such as " 12" or "abc" throws
     * NumberFormatException. Dates are converted by the ticket's own getDateFromString.
     */
    private void applyText(char ch[], int start, int length) throws SAXException {
        if (barcode) {
            mMilanSmartphoneTicket.setBarCode(new String(ch, start, length));
            barcode = false;
        } else if (birthday) {
            mMilanSmartphoneTicket.setBirthday(mMilanSmartphoneTicket.getDateFromString(new String(ch, start, length)));
            birthday = false;
        } else if (departureStationId) {
            mMilanSmartphoneTicket.setDepartureStationId(Integer.valueOf(new String(ch, start, length)));
            departureStationId = false;
        } else if (departureStationName) {
            mMilanSmartphoneTicket.setDepartureStationName(new String(ch, start, length));
            departureStationName = false;
        } else if (destinationStationId) {
            mMilanSmartphoneTicket.setDestinationStationId(Integer.valueOf(new String(ch, start, length)));
            destinationStationId = false;
        }else if (destinationStationName) {
            mMilanSmartphoneTicket.setDestinationStationName(new String(ch, start, length));
            destinationStationName = false;
        } else if (longCodeComplex) {
            mMilanSmartphoneTicket.setLongCodeComplex(new String(ch, start, length));
            longCodeComplex = false;
        } else if (productId) {
            mMilanSmartphoneTicket.setProductId(new String(ch, start, length));
            productId = false;
        } else if (productName) {
            mMilanSmartphoneTicket.setProductName(new String(ch, start, length));
            productName = false;
        } else if (shortCodeComplex) {
            mMilanSmartphoneTicket.setShortCodeComplex(new String(ch, start, length));
            shortCodeComplex = false;
        } else if (ticketNumber) {
            mMilanSmartphoneTicket.setTicketNumber(Long.valueOf(new String(ch, start, length)));
            ticketNumber = false;
        } else if (travelDate) {
            mMilanSmartphoneTicket.setTravelDate(mMilanSmartphoneTicket.getDateFromString(new String(ch, start, length)));
            travelDate = false;
        } else if (returnDate) {
            mMilanSmartphoneTicket.setReturnDate(mMilanSmartphoneTicket.getDateFromString(new String(ch, start, length)));
            returnDate = false;
        } else if (paymentDate) {
            String date = new String(ch, start, length);
            mMilanSmartphoneTicket.setPaymentDate(mMilanSmartphoneTicket.getDateFromString(date));
            mMilanSmartphoneTicket.toString();
            paymentDate = false;
        } else if (paymentStatus) {
            mMilanSmartphoneTicket.setPaymentStatus(new String(ch, start, length));
            paymentStatus = false;
        }
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) throws SAXException {
        super.endElement(uri,localName,qName);
        // An empty element such as <BarCode/> buffers no text, so its field keeps its old value;
        // the flag it raised is still cleared below.
        if (mText.length() > 0) {
            char[] text = mText.toString().toCharArray();
            applyText(text, 0, text.length);
        }
        mText.setLength(0);
        // Clearing here, after every end tag, keeps a flag from carrying over to a later element.
        // Closing container elements is harmless because no flag is raised at that point.
        barcode = birthday = departureStationId = departureStationName = destinationStationId
                = destinationStationName = longCodeComplex = productId = productName = shortCodeComplex
                = ticketNumber = travelDate = returnDate = paymentDate = paymentStatus = false;
        // The last field's text is applied above before the ticket is added. The list holds this
        // object, so a later start element rebinds the field without changing the listed ticket.
        if (localName.equalsIgnoreCase("BMobileItemsOutDto")) {
            getResult().add(mMilanSmartphoneTicket);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Drops text buffered before this element, such as whitespace between siblings, so
        // endElement sees only this element's own text.
        mText.setLength(0);
        if (localName.equalsIgnoreCase("BMobileItemsOutDto")) {
            mMilanSmartphoneTicket = new MilanSmartphoneTicket();
        } else if (localName.equalsIgnoreCase("RetrieveDeliverySmartphoneTicketResponse")) {
            mMilanSmartphoneTicket = new MilanSmartphoneTicket();
        } else if (localName.equalsIgnoreCase("BarCode")) {
            barcode = true;
        } else if (localName.equalsIgnoreCase("BirthDate")) {
            birthday = true;
        } else if (localName.equalsIgnoreCase("DepartureStationId")) {
            departureStationId = true;
        } else if (localName.equalsIgnoreCase("DepartureStationName")) {
            departureStationName = true;
        } else if (localName.equalsIgnoreCase("DestinationStationId")) {
            destinationStationId = true;
        } else if (localName.equalsIgnoreCase("DestinationStationName")) {
            destinationStationName = true;
        } else if (localName.equalsIgnoreCase("LongCodeComplex")) {
            longCodeComplex = true;
        } else if (localName.equalsIgnoreCase("ProductId")) {
            productId = true;
        } else if (localName.equalsIgnoreCase("ProductName")) {
            productName = true;
        } else if (localName.equalsIgnoreCase("ShortCodeComplex")) {
            shortCodeComplex = true;
        } else if (localName.equalsIgnoreCase("TicketNumber")) {
            ticketNumber = true;
        } else if (localName.equalsIgnoreCase("TravelDate")) {
            travelDate = true;
        } else if (localName.equalsIgnoreCase("ReturnDate")) {
            returnDate = true;
        } else if (localName.equalsIgnoreCase("PaymentDate")) {
            paymentDate = true;
        } else if (localName.equalsIgnoreCase("PaymentStatus")) {
            paymentStatus = true;
        }
    }
}
