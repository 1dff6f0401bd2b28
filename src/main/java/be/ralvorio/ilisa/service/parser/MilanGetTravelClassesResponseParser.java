/*
 * Parses a list of MilanTravelClasses from SAX events; each entry has a default marker, four
 * descriptions and a travel class value. startElement creates an entry at each TravelClassOutDto
 * tag and raises a flag for each known child that is not marked i:nil. characters() converts and
 * stores the flagged child's text, then lowers the flag. endElement appends the entry to the
 * result list when its TravelClassOutDto closes. Children must sit inside a TravelClassOutDto so
 * that the entry exists when their text arrives.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanTravelClasses;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetTravelClassesResponseParser extends AbstractParser<List<MilanTravelClasses>> {
    private MilanTravelClasses mTravelClass;

    private boolean isDefault;
    private boolean descriptionDE;
    private boolean descriptionEN;
    private boolean descriptionFR;
    private boolean descriptionNL;
    private boolean travelClass;

    public MilanGetTravelClassesResponseParser() {
        setResult(new ArrayList<MilanTravelClasses>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // The first raised flag takes the text and is then cleared, so any whitespace that follows
        // is not stored in that field.
        if (isDefault) {
            // Boolean.parseBoolean returns true only for "true" in any case. "True" gives true,
            // while "1", "yes" or text with surrounding spaces gives false.
            mTravelClass.setDefault(Boolean.parseBoolean(new String(ch, start, length)));
            isDefault = false;
        } else if (descriptionDE) {
            mTravelClass.setDescriptionDE(new String(ch, start, length));
            descriptionDE = false;
        } else if (descriptionEN) {
            mTravelClass.setDescriptionEN(new String(ch, start, length));
            descriptionEN = false;
        } else if (descriptionFR) {
            mTravelClass.setDescriptionFR(new String(ch, start, length));
            descriptionFR = false;
        } else if (descriptionNL) {
            mTravelClass.setDescriptionNL(new String(ch, start, length));
            descriptionNL = false;
        } else if (travelClass) {
            mTravelClass.setTravelClass(new String(ch, start, length));
            travelClass = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("TravelClassOutDto")) {
            getResult().add(mTravelClass);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("TravelClassOutDto")) {
            mTravelClass = new MilanTravelClasses();
        } else if (localName.equalsIgnoreCase("Default")) {
            // Unlike the other children, a nil Default leaves the flag as it was instead of
            // assigning false, so setDefault is not called for that entry.
            if (attributes.getIndex("i:nil") == -1) isDefault = true;
        } else if (localName.equalsIgnoreCase("DescriptionDE")) {
            descriptionDE = (attributes.getIndex("i:nil") == -1);
        } else if (localName.equalsIgnoreCase("DescriptionEN")) {
            descriptionEN = (attributes.getIndex("i:nil") == -1);
        } else if (localName.equalsIgnoreCase("DescriptionFR")) {
            descriptionFR = (attributes.getIndex("i:nil") == -1);
        } else if (localName.equalsIgnoreCase("DescriptionNL")) {
            descriptionNL = (attributes.getIndex("i:nil") == -1);
        } else if (localName.equalsIgnoreCase("TravelClass")) {
            travelClass = (attributes.getIndex("i:nil") == -1);
        }
    }
}
