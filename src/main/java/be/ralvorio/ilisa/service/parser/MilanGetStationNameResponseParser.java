package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanOfficialStation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one MilanOfficialStation per OfficialStationDto, with an id and four name fields.
 */
public class MilanGetStationNameResponseParser extends AbstractParser<List<MilanOfficialStation>> {
    private MilanOfficialStation mStation;

    private boolean id;
    private StringBuilder partialId = new StringBuilder();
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
        // The id is accumulated across characters() calls. The name fields take the text of one
        // call and clear their flag at once.
        if (id) {
            partialId.append(ch, start, length);
        } else if (nameEN) {
            mStation.setNameEN(new String(ch, start, length));
            nameEN = false;
        } else if (nameDE) {
            mStation.setNameDE(new String(ch, start, length));
            nameDE = false;
        } else if (nameFR) {
            mStation.setNameFR(new String(ch, start, length));
            nameFR = false;
        } else if (nameNL) {
            mStation.setNameNL(new String(ch, start, length));
            nameNL = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("Id")) {
            // The id is stored at the end tag, once all its chunks have arrived.
            mStation.id = partialId.toString();
            id = false;
        }
        if (localName.equalsIgnoreCase("OfficialStationDto")) {
            getResult().add(mStation);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("OfficialStationDto")) {
            mStation = new MilanOfficialStation();
        } else if (localName.equalsIgnoreCase("id")) {
            id = true;
            // Reset so the id of one station does not carry into the next.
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
