/*
 * Reads a list of MilanDisplayStation objects from SAX events, filling each station's id, name and
 * numeric order key. startElement creates a station at DisplayStationDto and turns on the flag for
 * Id, Name or OrderKey. characters() collects the text for the flagged field. endElement writes
 * the collected id and name into the station, and appends the station when DisplayStationDto ends.
 * The same builders and flags are reused for every station.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanDisplayStation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetStationDisplayResponseParser extends AbstractParser<List<MilanDisplayStation>> {
    private MilanDisplayStation mStation;

    private boolean id;
    /**
     * Id and Name text can arrive in several characters() calls, so it is gathered in builders
     * that are emptied at each matching start tag.
     */
    private StringBuilder partialId = new StringBuilder();
    private boolean name;
    private StringBuilder partialName = new StringBuilder();
    private boolean orderKey;


    public MilanGetStationDisplayResponseParser() {
        setResult(new ArrayList<MilanDisplayStation>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (id) {
            partialId.append(ch, start, length);
        } else if (name) {
            partialName.append(ch, start, length);
        } else if (orderKey) {
            // The order key is parsed from the text of one call: "12" gives 12. Non-numeric text
            // makes Integer.valueOf throw NumberFormatException, which ends the parse.
            mStation.orderKey = Integer.valueOf(new String(ch, start, length));
            orderKey = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // These are separate ifs rather than else-if branches, but a tag name can match at most
        // one of them.
        if (localName.equalsIgnoreCase("Id")) {
            mStation.id = partialId.toString();
            id = false;
        }
        if (localName.equalsIgnoreCase("Name")) {
            mStation.name = partialName.toString();
            name = false;
        }
        if (localName.equalsIgnoreCase("DisplayStationDto")) {
            getResult().add(mStation);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("DisplayStationDto")) {
            mStation = new MilanDisplayStation();
        } else if (localName.equalsIgnoreCase("Id")) {
            id = true;
            partialId.setLength(0);
        } else if (localName.equalsIgnoreCase("Name")) {
            name = true;
            partialName.setLength(0);
        } else if (localName.equalsIgnoreCase("OrderKey")) {
            orderKey = true;
        }
    }
}
