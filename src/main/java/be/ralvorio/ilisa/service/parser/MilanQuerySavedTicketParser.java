/*
 * Reads one Boolean from a SAX stream: the text of a RegistrationSucceeded element gives true when
 * it reads "true" in any case, and false for any other text.
 */
package be.ralvorio.ilisa.service.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanQuerySavedTicketParser extends AbstractParser<Boolean> {

    private boolean element = false;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (element) {
            if (new String(ch, start, length).equalsIgnoreCase("true")) {
                setResult(true);
            } else {
                setResult(false);
            }
            element = false;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The tag match is case-sensitive, unlike the text test. If no such element appears, this
        // class never calls setResult.
        if (localName.equals("RegistrationSucceeded")) {
            element = true;
        }
    }
}
