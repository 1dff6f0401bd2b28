/*
 * Collects a list of DisplayStation objects, one per return element: startElement creates the
 * station and raises the id, name or pk flag, characters() fills the current station, and
 * endElement appends it to the list.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.DisplayStation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetStationListResponseParser extends AbstractParser<List<DisplayStation>> {

    private boolean id;
    private DisplayStation mStation;
    private boolean name;
    private boolean pk;

    public GetStationListResponseParser() {
        super();
        // The list is made once per instance, so parsing a second document with it appends to the
        // same list.
        this.setResult(new ArrayList<DisplayStation>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // id and pk keep only their first text chunk, while name appends every chunk until the
        // next end tag.
        if (id) {
            mStation.Id = new String(ch, start, length);
            id = false;
        } else if (name) {
            String chunk = new String(ch, start, length);
            mStation.Name = mStation.Name == null ? chunk : mStation.Name + chunk;
        } else if (pk) {
            // Integer.valueOf throws NumberFormatException on text such as "12a", and that
            // exception leaves characters().
            mStation.Pk = Integer.valueOf(new String(ch, start, length));
            pk = false;
        }
    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);
        this.name = false;

        if (name.equalsIgnoreCase("return")) {
            this.getResult().add(mStation);
            mStation.toString();
        }
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        if (name.equalsIgnoreCase("return")) {
            mStation = new DisplayStation();

        } else if (name.equalsIgnoreCase("id")) {
            id = true;

        } else if (name.equalsIgnoreCase("name")) {
            this.name = true;

        } else if (name.equalsIgnoreCase("pk")) {
            pk = true;

        }
    }
}
