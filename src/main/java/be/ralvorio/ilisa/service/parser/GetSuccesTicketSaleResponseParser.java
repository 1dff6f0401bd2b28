/*
 * Sets the result to true when the first text chunk inside a return element equals SYNC PAY_OK,
 * ignoring case, and to false for any other text; without a return element, setResult is never
 * called here.
 */
package be.ralvorio.ilisa.service.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetSuccesTicketSaleResponseParser extends AbstractParser<Boolean> {

    private boolean element = false;

    public GetSuccesTicketSaleResponseParser() {
        super();
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (element) {
            if (new String(ch, start, length).equalsIgnoreCase("SYNC PAY_OK")) {
                this.setResult(true);
            } else {
                this.setResult(false);
            }
            element = false;
        }
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        // The element name must match exactly, including case, while the value comparison ignores
        // case.
        if (name.equals("return")) {
            element = true;
        }
    }

}
