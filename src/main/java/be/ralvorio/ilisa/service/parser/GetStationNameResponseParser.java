/*
 * Turns each return element into a SmartOfficialStation and adds it to a list built once in the
 * constructor; startElement raises the id or name flag, characters() copies text into the current
 * station, and endElement appends it.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.SmartOfficialStation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetStationNameResponseParser extends AbstractParser<List<SmartOfficialStation>> {

    private boolean id;
    private SmartOfficialStation mStation;
    private boolean name;

    /**
     * Create a new instance of GetStationNameResponseParser class
     */
    public GetStationNameResponseParser() {
        super();
        this.setResult(new ArrayList<SmartOfficialStation>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (id) {
            mStation.Id = new String(ch, start, length);
            id = false;
        } else if (name) {
            // Name chunks are concatenated, so text the SAX parser splits across calls is
            // rejoined.
            String chunk = new String(ch, start, length);
            mStation.Name = mStation.Name == null ? chunk : mStation.Name + chunk;
        }
    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);
        // Lowered on every end tag, not just name, because this is the only place the name flag is
        // lowered.
        this.name = false;

        if (name.equalsIgnoreCase("return")) {
            this.getResult().add(mStation);
        }
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);
        if (name.equalsIgnoreCase("return")) {
            mStation = new SmartOfficialStation();
        } else if (name.equalsIgnoreCase("id")) {
            id = true;
        } else if (name.equalsIgnoreCase("name")) {
            this.name = true;
        }
    }

}
