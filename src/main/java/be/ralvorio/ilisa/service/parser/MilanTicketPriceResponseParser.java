/*
 * Reads ticket prices from an XML response as a SAX handler. startElement creates a price object
 * at RetrieveTicketPricesResponse and raises a flag for the Price, TotalPrice, DepartureStationId
 * and DestinationStationId elements. characters writes text straight into the flagged field, and
 * endElement clears all flags and adds the object when RetrieveTicketPricesResponse closes.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanTicketPrice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanTicketPriceResponseParser extends AbstractParser<List<MilanTicketPrice>>{
    private MilanTicketPrice mMilanTicketPrice;

    boolean price;
    boolean totalprice;
    boolean departureStation;
    boolean destinationStation;


    /**
     * Starts with an empty list, so a response without RetrieveTicketPricesResponse yields no
     * prices.
     */
    public MilanTicketPriceResponseParser(){
        this.setResult(new ArrayList<MilanTicketPrice>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text is not buffered: each flag is cleared after the first characters() chunk, so only
        // that chunk reaches the field. Prices go through Double.valueOf, so "12.50" becomes 12.5.
        if (price) {
            mMilanTicketPrice.setPrice(Double.valueOf(new String(ch, start, length)));
            price = false;
        } else if (totalprice) {
            mMilanTicketPrice.setTotalprice(Double.valueOf(new String(ch, start, length)));
            totalprice = false;
        } else if (departureStation) {
            mMilanTicketPrice.setDepartureStationId(new String(ch, start, length));
            departureStation = false;
        } else if (destinationStation) {
            mMilanTicketPrice.setDestinationStationId(new String(ch, start, length));
            destinationStation = false;
        }
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) throws SAXException {
        super.endElement(uri,localName,qName);
        // All flags are reset on every end tag, so text after a closed element never lands in a
        // field.
        price = totalprice = departureStation = destinationStation = false;

        if (localName.equalsIgnoreCase("RetrieveTicketPricesResponse")) {
            getResult().add(mMilanTicketPrice);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if (localName.equalsIgnoreCase("RetrieveTicketPricesResponse")) {
            mMilanTicketPrice = new MilanTicketPrice();
        } else if (localName.equalsIgnoreCase("Price")) {
            price = true;
        } else if (localName.equalsIgnoreCase("TotalPrice")) {
            totalprice = true;
        } else if (localName.equalsIgnoreCase("DepartureStationId")) {
            departureStation = true;
        } else if (localName.equalsIgnoreCase("DestinationStationId")) {
            destinationStation = true;
        }
    }
}
