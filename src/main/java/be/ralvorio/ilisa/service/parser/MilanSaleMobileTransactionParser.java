/*
 * Builds a MilanSaleMobileTransaction from a sale-transaction SAX response: its order number, HTML
 * body, action URL, and brand and return URLs given as Key and Value pairs. The object is created
 * at the SaveSaleTransactionResponse start tag and appended to the result list at the
 * SaveSaleTransactionResult end tag, so the response tag must open first. Flags set in
 * startElement tell characters() where the next text goes, and endElement clears most of them. The
 * text of a Key element chooses which field the following Value fills.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanSaleMobileTransaction;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanSaleMobileTransactionParser extends AbstractParser<List<MilanSaleMobileTransaction>> {

    private MilanSaleMobileTransaction mMilanSaleMobileTransaction;
    private boolean htmlBody;
    private boolean transactionId;
    private boolean actionUrl;
    private boolean key;
    private boolean value;
    private StringBuilder htmlBuilder;
    private StringBuilder textBuilder;

    /**
     * These five flags record which field the latest Key named. They stay set until the next Value
     * element ends.
     */
    private boolean brand;
    private boolean accept;
    private boolean cancel;
    private boolean decline;
    private boolean exception;

    public MilanSaleMobileTransactionParser() {
        setResult(new ArrayList<MilanSaleMobileTransaction>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Html text is accumulated across characters() calls into a builder made fresh at each
        // Html start tag. Url and Value text is accumulated the same way. The other fields take
        // the text of one call.
        if (htmlBody) {
            htmlBuilder.append(new String(ch, start, length));
        } else if (transactionId) {
            mMilanSaleMobileTransaction.setOrderId(new String(ch, start, length));
            transactionId = false;
        } else if (actionUrl) {
            // Each call passes the whole builder content to the setter, so after the last chunk
            // the action URL holds the complete text.
            mMilanSaleMobileTransaction.setActionUrl(textBuilder.append(ch, start, length).toString());
        } else if (key) {
            // Key text is compared case-insensitively with five names; for "AcceptUrl" only accept
            // is set. A key that matches none of them leaves the following Value unused.
            if (new String(ch, start, length).equalsIgnoreCase("brand")) brand = true;
            if (new String(ch, start, length).equalsIgnoreCase("ACCEPTURL")) accept = true;
            if (new String(ch, start, length).equalsIgnoreCase("CANCELURL")) cancel = true;
            if (new String(ch, start, length).equalsIgnoreCase("DECLINEURL")) decline = true;
            if (new String(ch, start, length).equalsIgnoreCase("EXCEPTIONURL")) exception = true;
            key = false;
        } else if (value) {
            // These are separate ifs, but a key sets at most one flag, so one Value fills one
            // field. The flags are cleared when the Value element ends.
            String text = textBuilder.append(ch, start, length).toString();
            if (brand) {
                mMilanSaleMobileTransaction.setBrand(text);
            }
            if (accept) {
                mMilanSaleMobileTransaction.setAcceptUrl(text);
            }

            if (cancel) {
                mMilanSaleMobileTransaction.setCancelUrl(text);
            }

            if (decline) {
                mMilanSaleMobileTransaction.setDeclineUrl(text);
            }

            if (exception) {
                mMilanSaleMobileTransaction.setExceptionUrl(text);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Only the end of SaveSaleTransactionResult adds to the list, so a result tag without a
        // prior response start tag would add whatever object was made last.
        if (localName.equalsIgnoreCase("SaveSaleTransactionResult")) getResult().add(mMilanSaleMobileTransaction);
        else if (localName.equalsIgnoreCase("Html")) {
            mMilanSaleMobileTransaction.setHtml(htmlBuilder.toString());
            htmlBody = false;

        } else if (localName.equalsIgnoreCase("Url")) actionUrl = false;
        else if (localName.equalsIgnoreCase("Value")) {
            value = false;
            // Dropping all five key flags here ties each Value to the Key just before it, so a
            // Value after an unrecognized Key sets nothing.
            brand = accept = cancel = decline = exception = false;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("SaveSaleTransactionResponse"))
            mMilanSaleMobileTransaction = new MilanSaleMobileTransaction();
        else if (localName.equalsIgnoreCase("Html")) {
            htmlBody = true;
            htmlBuilder = new StringBuilder();
        } else if (localName.equalsIgnoreCase("TransactionNumber")) transactionId = true;
        else if (localName.equalsIgnoreCase("Url")) {
            actionUrl = true;
            // Url and Value share textBuilder, so each of these elements gets a fresh builder to
            // keep one element's text out of the other.
            textBuilder = new StringBuilder();
        } else if (localName.equalsIgnoreCase("Key")) key = true;
        else if (localName.equalsIgnoreCase("Value")) {
            value = true;
            textBuilder = new StringBuilder();
        }

    }
}
