/*
 * Extracts a Boolean from the text of a RegistrationSucceeded element in a SAX stream: "true" in
 * any case gives true, and any other text gives false. With several such elements, the last one
 * wins.
 */
package be.ralvorio.ilisa.service.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanSalesPaymentParser extends AbstractParser<Boolean> {

    private boolean element = false;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The flag is cleared after one characters() call, so only the first text chunk decides
        // the result, and whitespace after the element is not read.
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
        // <RegistrationSucceeded>true</RegistrationSucceeded>
        if (localName.equals("RegistrationSucceeded")) {
            element = true;
        }
    }
}
