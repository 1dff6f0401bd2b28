/*
 * Builds a list of MilanItineraries, one per ItineraryDto element. startElement creates the
 * current itinerary and raises a flag for each known field unless the element carries i:nil,
 * characters() stores the first text chunk through the matching setter, and endElement appends the
 * itinerary. Matching uses localname, which a SAX parser fills in only when it is namespace-aware.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanItineraries;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetItinerariesResponseParser extends AbstractParser<List<MilanItineraries>> {

    private boolean isDefault;
    private boolean descriptionDE;
    private boolean descriptionEN;
    private boolean descriptionFR;
    private boolean descriptionNL;
    private boolean itineraryId;

    /**
     * The itinerary being filled; it is replaced at each ItineraryDto start tag.
     */
    private MilanItineraries mItinerarie;

    public MilanGetItinerariesResponseParser() {
        super();
        // The list is built once per instance, so a second document parsed by the same parser
        // appends to it.
        this.setResult(new ArrayList<MilanItineraries>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (isDefault) {
            // parseBoolean gives true only for "true" in any case; "1" or "yes" give false.
            mItinerarie.setDefault(Boolean.parseBoolean(new String(ch, start, length)));
            isDefault = false;

        } else if (descriptionDE) {
            mItinerarie.setDescriptionDE((new String(ch, start, length)));
            descriptionDE = false;

        } else if (descriptionEN) {
            mItinerarie.setDescriptionEN((new String(ch, start, length)));
            descriptionEN = false;

        } else if (descriptionFR) {
            mItinerarie.setDescriptionFR((new String(ch, start, length)));
            descriptionFR = false;

        } else if (descriptionNL) {
            mItinerarie.setDescriptionNL((new String(ch, start, length)));
            descriptionNL = false;

        } else if (itineraryId) {
            mItinerarie.setItineraryId((new String(ch, start, length)));
            itineraryId = false;
        }

    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);

        // The current object is added at each ItineraryDto end tag, and a new one is made only at
        // the next ItineraryDto start tag.
        if (localname.equalsIgnoreCase("ItineraryDto")) {
            this.getResult().add(mItinerarie);
        }
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        // Elements marked i:nil carry no value and are skipped
        if (localname.equalsIgnoreCase("ItineraryDto")) {
            mItinerarie = new MilanItineraries();

        } else if (localname.equalsIgnoreCase("Default")) {
            // getIndex looks the attribute up by qualified name, so i:nil is found only when its
            // prefix is exactly i; a nil element also clears any flag of the same name left raised
            // from an earlier element.
            isDefault = attributes.getIndex("i:nil") != -1 ? false : true;

        } else if (localname.equalsIgnoreCase("DescriptionDE")) {
            descriptionDE = attributes.getIndex("i:nil") != -1 ? false : true;

        } else if (localname.equalsIgnoreCase("DescriptionEN")) {
            descriptionEN = attributes.getIndex("i:nil") != -1 ? false : true;

        } else if (localname.equalsIgnoreCase("DescriptionFR")) {
            descriptionFR = attributes.getIndex("i:nil") != -1 ? false : true;

        } else if (localname.equalsIgnoreCase("DescriptionNL")) {
            descriptionNL = attributes.getIndex("i:nil") != -1 ? false : true;

        } else if (localname.equalsIgnoreCase("ItineraryId")) {
            itineraryId = attributes.getIndex("i:nil") != -1 ? false : true;

        }
    }
}
