/*
 * Turns an XML response into a list of MilanPaymentMethod objects by reacting to SAX callbacks.
 * startElement creates a new payment method at each OnlinePaymentMethodDto tag, and raises a
 * one-shot flag for each known child that is not marked nil. characters() writes the child's text
 * into the matching field and lowers the flag. endElement appends the finished object to the
 * result list when OnlinePaymentMethodDto closes. The current object and the flags are shared by
 * the three callbacks, so every child element must come after its DTO start tag.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanPaymentMethod;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetOnlinePaymentMethodsParser extends AbstractParser<List<MilanPaymentMethod>> {

    private MilanPaymentMethod milanPaymentMethod;

    private boolean descriptionDE;
    private boolean descriptionEN;
    private boolean descriptionFR;
    private boolean descriptionNL;
    private boolean paymentMethodId;
    private boolean paymentType;

    /**
     * The result list is installed here so endElement can append to getResult() straight away; it
     * stays empty when no OnlinePaymentMethodDto appears.
     */
    public MilanGetOnlinePaymentMethodsParser() {
        setResult(new ArrayList<MilanPaymentMethod>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Each branch clears its own flag, so only the first characters() call after a flagged
        // start tag is used. Whitespace between elements is ignored because no flag is up then.
        if (descriptionDE) {
            milanPaymentMethod.setDescriptionDE(new String(ch, start, length));
            descriptionDE = false;
        } else if (descriptionEN) {
            milanPaymentMethod.setDescriptionEN(new String(ch, start, length));
            descriptionEN = false;
        } else if (descriptionFR) {
            milanPaymentMethod.setDescriptionFR(new String(ch, start, length));
            descriptionFR = false;
        } else if (descriptionNL) {
            milanPaymentMethod.setDescriptionNL(new String(ch, start, length));
            descriptionNL = false;
        } else if (paymentMethodId) {
            milanPaymentMethod.setPaymentMethodId(new String(ch, start, length));
            paymentMethodId = false;
        } else if (paymentType) {
            milanPaymentMethod.setPaymentType(new String(ch, start, length));
            paymentType = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Tag names are compared without regard to case, and localName is only filled in by a
        // namespace-aware SAX parser.
        if (localName.equalsIgnoreCase("OnlinePaymentMethodDto")) {
            getResult().add(milanPaymentMethod);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("OnlinePaymentMethodDto")) {
            milanPaymentMethod = new MilanPaymentMethod();
        } else if (localName.equalsIgnoreCase("DescriptionDE")) {
            // getIndex looks the attribute up by the exact qualified name i:nil, so <DescriptionDE
            // i:nil="true"/> yields index 0. The flag then stays false and setDescriptionDE is not
            // called.
            descriptionDE = (attributes.getIndex("i:nil") == -1);

        } else if (localName.equalsIgnoreCase("DescriptionEN")) {
            descriptionEN = (attributes.getIndex("i:nil") == -1);

        } else if (localName.equalsIgnoreCase("DescriptionFR")) {
            descriptionFR = (attributes.getIndex("i:nil") == -1);

        } else if (localName.equalsIgnoreCase("DescriptionNL")) {
            descriptionNL = (attributes.getIndex("i:nil") == -1);

        } else if (localName.equalsIgnoreCase("OnlinePaymentMethodId")) {
            paymentMethodId = (attributes.getIndex("i:nil") == -1);

        } else if (localName.equalsIgnoreCase("PaymentType")) {
            paymentType = (attributes.getIndex("i:nil") == -1);
        }
    }
}
