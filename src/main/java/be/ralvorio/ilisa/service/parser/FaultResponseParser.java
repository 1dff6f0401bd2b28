/*
 * SAX handler that builds a MilanFault. The constructor creates an empty result, and the
 * faultstring text becomes its fault string. Each KeyValueOfLanguagestringe_SifBX0w element
 * becomes a MilanMessageFault whose CrmId and Value texts are filled in, and it is appended to the
 * result's messages when that element ends.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanFault;
import be.ralvorio.ilisa.service.model.MilanMessageFault;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FaultResponseParser extends AbstractParser<MilanFault> {
    private final boolean blockingError;
    private boolean error;
    private boolean isoCode;
    private MilanMessageFault milanFault;
    private final boolean popBackStack;
    private boolean value;

    public FaultResponseParser(boolean blockingError, boolean popBackStack) {
        this.blockingError = blockingError;
        this.popBackStack = popBackStack;
        setResult(new MilanFault());
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // Each flag is checked on its own and cleared after one callback, so the text right after
        // the start tag is stored and later text, such as whitespace before the next element, is
        // not.
        super.characters(chars, start, length);
        if(error) {
            getResult().setFaultstring(new String(chars, start, length));
            error = false;
        }
        if(isoCode) {
            milanFault.setTwoLetterIsoCode(new String(chars, start, length));
            isoCode = false;
        }
        if(value) {
            milanFault.setValue(new String(chars, start, length));
            value = false;
        }
    }

    @Override
    public void startElement(String namespaceUri, String localName, String tagName, Attributes atts) throws SAXException {
        super.startElement(namespaceUri, localName, tagName, atts);
        // faultstring is matched on the qualified name, so it must appear without a namespace
        // prefix; the other elements are matched on the local name, so any prefix is accepted.
        if(tagName.equalsIgnoreCase("faultstring")) error = true;
        if(localName.equalsIgnoreCase("KeyValueOfLanguagestringe_SifBX0w")) milanFault = new MilanMessageFault();
        if(localName.equalsIgnoreCase("CrmId")) isoCode = true;
        if(localName.equalsIgnoreCase("Value")) value = true;
    }

    @Override
    public void endElement(String namespaceUri, String localName, String tagName) throws SAXException {
        super.endElement(namespaceUri, localName, tagName);
        if(localName.equalsIgnoreCase("KeyValueOfLanguagestringe_SifBX0w")) getResult().getMessages().add(milanFault);
    }
}
