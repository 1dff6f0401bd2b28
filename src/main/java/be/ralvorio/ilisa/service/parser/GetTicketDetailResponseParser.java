/*
 * Fills one TicketDetail from a SAX response. startDocument creates the detail, startElement
 * raises a flag for each known element name (matched ignoring case), and characters() converts the
 * text and passes it to the matching setter. Most flags drop after the first text chunk, so each
 * of those fields takes only that chunk. The barcode flag stays raised and keeps appending text
 * until a barcode end tag or a status start tag. Numeric fields go through Integer.parseInt or
 * Long.parseLong, and the payment date through a fixed date pattern.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.TicketDetail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTicketDetailResponseParser extends AbstractParser<TicketDetail> {

    /**
     * Each flag is raised by its element's start tag; the checks in characters() are independent
     * ifs, so an element with no text leaves its flag raised and the next text chunk is stored
     * into that field as well.
     */
    private boolean hasBirthday = false;
    private boolean hasDatePayOk = false;
    private boolean hasDepartureStationId = false;
    private boolean hasDepartureStationName = false;
    private boolean hasDestinationStationId = false;
    private boolean hasDestinationStationName = false;
    private boolean hasGsmNumber = false;
    private boolean hasLongCodeComplex = false;
    private boolean hasProductCodeId = false;
    private boolean hasProductName = false;
    private boolean hasSalesNumber = false;
    private boolean hasShortCodeComplex = false;
    private boolean hasTravelDate = false;
    private boolean hasReturnDate = false;
    private boolean hasBarcode = false;
    private boolean hasStatus = false;

    public GetTicketDetailResponseParser() {
        super();
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (hasBirthday) {
            this.getResult().setBirthday(new String(ch, start, length));
            hasBirthday = false;
        }
        if (hasDatePayOk) {
            // The pattern is day/month/four-digit year, then 24-hour time with seconds; text of
            // another shape raises ParseException, which is only printed, so datePayOk stays unset
            // while the flag is still cleared below.
            DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.FRANCE);
            try {
                String date = new String(ch, start, length);
                this.getResult().setDatePayOk(mDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            hasDatePayOk = false;
        }
        if (hasDepartureStationId) {
            // "1234" becomes 1234, but text with a leading space or a letter throws
            // NumberFormatException, which is unchecked and not caught here.
            this.getResult().setDepartureStationId(Integer.parseInt(new String(ch, start, length)));
            hasDepartureStationId = false;
        }
        if (hasDepartureStationName) {
            this.getResult().setDepartureStationName(new String(ch, start, length));
            hasDepartureStationName = false;
        }
        if (hasDestinationStationId) {
            this.getResult().setDestinationStationId(
                    Integer.parseInt(new String(ch, start, length)));
            hasDestinationStationId = false;
        }
        if (hasDestinationStationName) {
            this.getResult().setDestinationStationName(new String(ch, start, length));
            hasDestinationStationName = false;
        }
        if (hasGsmNumber) {
            this.getResult().setGsmNumber(new String(ch, start, length));
            hasGsmNumber = false;
        }
        if (hasLongCodeComplex) {
            this.getResult().setLongCodeComplex(new String(ch, start, length));
            hasLongCodeComplex = false;
        }
        if (hasProductCodeId) {
            this.getResult().setProductCodeId(new String(ch, start, length));
            hasProductCodeId = false;
        }
        if (hasProductName) {
            this.getResult().setProductName(new String(ch, start, length));
            hasProductName = false;
        }
        if (hasSalesNumber) {
            // A long is used, so a sales number above Integer.MAX_VALUE, such as 3000000000, still
            // parses.
            this.getResult().setSalesNumber(Long.parseLong(new String(ch, start, length)));
            hasSalesNumber = false;
        }
        if (hasShortCodeComplex) {
            this.getResult().setShortCodeComplex(new String(ch, start, length));
            hasShortCodeComplex = false;
        }
        if (hasTravelDate) {
            this.getResult().setTravelDate(new String(ch, start, length));
            hasTravelDate = false;
        }
        if (hasReturnDate) {
            this.getResult().setReturnDate(new String(ch, start, length));
            hasReturnDate = false;
        }
        // Text is appended to the stored barcode, so a barcode split over several characters()
        // calls is rejoined. This flag is not cleared here; it stays up until the barcode element
        // ends.
        if (hasBarcode) {
            String barcode = null;
            if (this.getResult().getBarcodeString() != null) {
                barcode = this.getResult().getBarcodeString() + new String(ch, start, length);
            } else {
                barcode = new String(ch, start, length);
            }
            this.getResult().setBarcodeString(barcode);
        }
        if (hasStatus) {
            this.getResult().setStatus(new String(ch, start, length));
            hasStatus = false;
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.setResult(new TicketDetail());

    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        if (name.equalsIgnoreCase("birthday")) {
            hasBirthday = true;

        } else if (name.equalsIgnoreCase("datePayOk")) {
            hasDatePayOk = true;

        } else if (name.equalsIgnoreCase("departureStationId")) {
            hasDepartureStationId = true;

        } else if (name.equalsIgnoreCase("departureStationName")) {
            hasDepartureStationName = true;

        } else if (name.equalsIgnoreCase("destinationStationId")) {
            hasDestinationStationId = true;

        } else if (name.equalsIgnoreCase("destinationStationName")) {
            hasDestinationStationName = true;

        } else if (name.equalsIgnoreCase("gsmNumber")) {
            hasGsmNumber = true;

        } else if (name.equalsIgnoreCase("longCodeComplex")) {
            hasLongCodeComplex = true;

        } else if (name.equalsIgnoreCase("productCodeId")) {
            hasProductCodeId = true;

        } else if (name.equalsIgnoreCase("productName")) {
            hasProductName = true;

        } else if (name.equalsIgnoreCase("salesNumber")) {
            hasSalesNumber = true;

        } else if (name.equalsIgnoreCase("shortCodeComplex")) {
            hasShortCodeComplex = true;

        } else if (name.equalsIgnoreCase("travelDate")) {
            hasTravelDate = true;

        } else if (name.equalsIgnoreCase("returnDate")) {
            hasReturnDate = true;

        } else if (name.equalsIgnoreCase("barcode")) {
            hasBarcode = true;

        } else if (name.equalsIgnoreCase("status")) {
            hasStatus = true;
            // Opening a status element also lowers the barcode flag, so status text is never
            // appended to the barcode, even when no barcode end tag came first.
            hasBarcode = false;
        }
    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);

        // This ends barcode accumulation; text after this tag is no longer appended.
        if (name.equalsIgnoreCase("barcode")) {
            hasBarcode = false;
        }
    }
}
