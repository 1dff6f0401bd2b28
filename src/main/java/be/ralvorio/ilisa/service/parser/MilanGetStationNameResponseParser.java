/*
 * Collects MilanOfficialStation objects from SAX events, each with an id and names in four
 * languages. A station is created at each OfficialStationDto start tag and appended at its end
 * tag. Between those tags, Id text goes into partialId, and the text of whichever NameXX tag is
 * open goes into one shared partialName builder. Each name is written to the station at its end
 * tag, and then its flag drops. Because partialName is emptied at every start tag, it only ever
 * holds text of the element opened last.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanOfficialStation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetStationNameResponseParser extends AbstractParser<List<MilanOfficialStation>> {
    private MilanOfficialStation mStation;

    private boolean id;
    private StringBuilder partialId = new StringBuilder();
    /**
     * One builder serves all four name tags, which works because only one name element is open at
     * a time.
     */
    private StringBuilder partialName = new StringBuilder();
    private boolean nameDE;
    private boolean nameEN;
    private boolean nameFR;
    private boolean nameNL;

    public MilanGetStationNameResponseParser() {
        setResult(new ArrayList<MilanOfficialStation>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The id is accumulated across characters() calls. The name fields are accumulated
        // likewise and stored at their end tags.
        if (id) {
            partialId.append(ch, start, length);
        } else if (nameEN) {
            partialName.append(ch, start, length);
        } else if (nameDE) {
            partialName.append(ch, start, length);
        } else if (nameFR) {
            partialName.append(ch, start, length);
        } else if (nameNL) {
            partialName.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // End tags are also matched case-insensitively, so the lowercase "id" checked at the start
        // tag and "Id" here refer to the same element.
        if (localName.equalsIgnoreCase("Id")) {
            mStation.id = partialId.toString();
            id = false;
        }
        // An empty or nil name element leaves its field null, as before.
        String name = partialName.length() > 0 ? partialName.toString() : null;
        if (localName.equalsIgnoreCase("NameEN")) {
            mStation.setNameEN(name);
            nameEN = false;
        } else if (localName.equalsIgnoreCase("NameDE")) {
            mStation.setNameDE(name);
            nameDE = false;
        } else if (localName.equalsIgnoreCase("NameFR")) {
            mStation.setNameFR(name);
            nameFR = false;
        } else if (localName.equalsIgnoreCase("NameNL")) {
            mStation.setNameNL(name);
            nameNL = false;
        }
        if (localName.equalsIgnoreCase("OfficialStationDto")) {
            getResult().add(mStation);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Emptying the builder before each start tag keeps text from an earlier element out of the
        // next name.
        partialName.setLength(0);
        if (localName.equalsIgnoreCase("OfficialStationDto")) {
            mStation = new MilanOfficialStation();
        } else if (localName.equalsIgnoreCase("id")) {
            id = true;
            partialId.setLength(0);
        } else if (localName.equalsIgnoreCase("NameDE")) {
            nameDE = true;
        } else if (localName.equalsIgnoreCase("NameEN")) {
            nameEN = true;
        } else if (localName.equalsIgnoreCase("NameFR")) {
            nameFR = true;
        } else if (localName.equalsIgnoreCase("NameNL")) {
            nameNL = true;
        }
    }
}
