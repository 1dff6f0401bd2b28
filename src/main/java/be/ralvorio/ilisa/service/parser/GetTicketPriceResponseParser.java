/*
 * Reads a ticket price response into a TicketData. Each return start tag creates a new result,
 * startElement raises one flag per known field name (matched ignoring case), and characters()
 * copies the next text chunk into the matching public field and lowers the flag. Only the first
 * chunk after a start tag is stored for each field, and the two price fields are converted to
 * Double.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.TicketData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTicketPriceResponseParser extends AbstractParser<TicketData> {

    /**
     * One flag per field, raised by the element's start tag and lowered only in characters() once
     * its text is stored.
     */
    private boolean departureStation;
    private boolean departureStationName;
    private boolean destinationStation;
    private boolean destinationStationName;
    private boolean diaboloFlag;
    private boolean extraMsgPrice;
    private boolean totalPriceEur;
    private boolean unitPriceEur;
    private boolean viaStation;
    private boolean viaStationName;

    /**
     * Create a new instance of GetTicketPriceResponseParser class
     */
    public GetTicketPriceResponseParser() {
        super();
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // One branch runs per call, in the listed order; an element with no text leaves its flag
        // raised, so the next text event is written to that field, whichever element the text
        // belongs to.
        if (departureStation) {
            this.getResult().DepartureStation = new String(ch, start, length);
            departureStation = false;

        } else if (unitPriceEur) {
            // Double.valueOf expects a dot as the decimal separator: "12.50" gives 12.5, while
            // "12,50" throws NumberFormatException out of characters().
            this.getResult().UnitPriceEur = Double.valueOf(new String(ch, start, length));
            unitPriceEur = false;

        } else if (totalPriceEur) {
            // Parsed the same way as the unit price; the two values are read independently, and
            // neither is computed from the other here.
            this.getResult().TotalPriceEur = Double.valueOf(new String(ch, start, length));
            totalPriceEur = false;

        } else if (departureStationName) {
            this.getResult().DepartureStationName = new String(ch, start, length);
            departureStationName = false;

        } else if (destinationStation) {
            this.getResult().DestinationStation = new String(ch, start, length);
            destinationStation = false;

        } else if (destinationStationName) {
            this.getResult().DestinationStationName = new String(ch, start, length);
            destinationStationName = false;

        } else if (diaboloFlag) {
            this.getResult().DiaboloFlag = new String(ch, start, length);
            diaboloFlag = false;

        } else if (extraMsgPrice) {
            this.getResult().ExtraMsgPrice = new String(ch, start, length);
            extraMsgPrice = false;

        } else if (viaStation) {
            this.getResult().ViaStation = new String(ch, start, length);
            viaStation = false;

        } else if (viaStationName) {
            this.getResult().ViaStationName = new String(ch, start, length);
            viaStationName = false;
        }
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        // A later return element replaces the earlier result, so after several return elements
        // only the fields read since the last one are kept.
        if (name.equalsIgnoreCase("return")) {
            this.setResult(new TicketData());

        } else if (name.equalsIgnoreCase("departureStation")) {
            departureStation = true;

        } else if (name.equalsIgnoreCase("departureStationName")) {
            departureStationName = true;

        } else if (name.equalsIgnoreCase("destinationStation")) {
            destinationStation = true;

        } else if (name.equalsIgnoreCase("destinationStationName")) {
            destinationStationName = true;

        } else if (name.equalsIgnoreCase("diaboloFlag")) {
            diaboloFlag = true;

        } else if (name.equalsIgnoreCase("extraMsgPrice")) {
            extraMsgPrice = true;

        } else if (name.equalsIgnoreCase("totalPriceEur")) {
            totalPriceEur = true;

        } else if (name.equalsIgnoreCase("unitPriceEur")) {
            unitPriceEur = true;

        } else if (name.equalsIgnoreCase("viaStation")) {
            viaStation = true;

        } else if (name.equalsIgnoreCase("viaStationName")) {
            viaStationName = true;
        }
    }
}
