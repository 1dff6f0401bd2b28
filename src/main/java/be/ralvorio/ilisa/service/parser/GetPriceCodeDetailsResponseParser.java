/*
 * SAX handler that builds an ElisaPriceCodeDetails from a price-code details response.
 * startElement creates the result on a return element and raises a one-shot flag for each known
 * field. characters writes the text that follows into the result, the current delivery form or the
 * current voyager type, then lowers the flag. endElement adds finished delivery forms and voyager
 * types to their lists and, when return closes, attaches the valid-date, delivery-form and
 * voyager-type lists to the result. The flags and current objects are instance state shared by the
 * three callbacks.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.ElisaDeliveryForm;
import be.ralvorio.ilisa.service.model.ElisaPriceCodeDetails;
import be.ralvorio.ilisa.service.model.ElisaVoyagerType;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetPriceCodeDetailsResponseParser extends AbstractParser<ElisaPriceCodeDetails> {
    private boolean contingentFlag;
    /**
     * The three lists are created once per parser and never cleared, so they gather entries from
     * the whole document, and the result receives these same list objects, not copies.
     */
    private final Vector<ElisaDeliveryForm> mDeliveryForms = new Vector<>();
    private ElisaDeliveryForm mDeliveryForm;
    private final Vector<String> mValidDates = new Vector<>();
    private final Vector<ElisaVoyagerType> mVoyagerTypes = new Vector<>();
    /**
     * Starts with an instance so that description text before any voyagerTypes element has a
     * target; each voyagerTypes start replaces it.
     */
    private ElisaVoyagerType mVoyagerType = new ElisaVoyagerType();
    /**
     * True between the start and end of a delivryForms element; it tells a delivery-form id apart
     * from a voyager-type id.
     */
    private boolean deliveryForm;
    private boolean deliveryform_id;
    private boolean descriptionEn;
    private boolean descriptionFr;
    private boolean descriptionGe;
    private boolean descriptionNl;
    private boolean destinationStationAuthorizationCode;
    private boolean enabled;
    private boolean itineraryClassCombinations;
    private boolean name;
    private boolean pcVersion;
    private boolean validDates;
    /**
     * True from the start to the end of a voyagerTypes element, and used by the same id test.
     */
    private boolean voyagerTypes;
    private boolean voyager_id;
    private boolean weekendFlag;

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        // Each branch copies the current text chunk into one target and clears its flag, so
        // whitespace or text of a later element does not overwrite that field.
        if(contingentFlag) {
            getResult().ContingentFlag = new String(chars, start, length);
            contingentFlag = false;
        } else if(enabled) {
            // Boolean.valueOf yields true only for the text true in any letter case: TRUE gives
            // true, while 1 or yes gives false.
            mDeliveryForm.Enabled = Boolean.valueOf(new String(chars, start, length));
            enabled = false;
        } else if(deliveryform_id) {
            mDeliveryForm.Id = new String(chars, start, length);
            deliveryform_id = false;
        } else if(name) {
            mDeliveryForm.Name = new String(chars, start, length);
            name = false;
        } else if(destinationStationAuthorizationCode) {
            getResult().DestinationStationAuthorizationCode = new String(chars, start, length);
            destinationStationAuthorizationCode = false;
        } else if(itineraryClassCombinations) {
            getResult().ItineraryClassCombination = new String(chars, start, length);
            itineraryClassCombinations = false;
        } else if(pcVersion) {
            // pcVersion text is consumed and dropped, so it never reaches the result or any other
            // field.
            pcVersion = false;
        } else if(validDates) {
            // Each validDates element adds one string, kept unparsed and in document order.
            mValidDates.add(new String(chars, start, length));
            validDates = false;
        } else if(descriptionEn) {
            mVoyagerType.DescriptionEn = new String(chars, start, length);
            descriptionEn = false;
        } else if(descriptionFr) {
            mVoyagerType.DescriptionFr = new String(chars, start, length);
            descriptionFr = false;
        } else if(descriptionGe) {
            mVoyagerType.DescriptionGe = new String(chars, start, length);
            descriptionGe = false;
        } else if(descriptionNl) {
            mVoyagerType.DescriptionNl = new String(chars, start, length);
            descriptionNl = false;
        } else if(voyager_id) {
            mVoyagerType.Id = new String(chars, start, length);
            voyager_id = false;
        } else if(weekendFlag) {
            getResult().WeekendFlag = new String(chars, start, length);
            weekendFlag = false;
        }
    }

    @Override
    public void endElement(String namespaceUri, String localName, String tagName) throws SAXException {
        super.endElement(namespaceUri, localName, tagName);
        // The lists are attached only when return ends, after the whole element has been read.
        if(tagName.equalsIgnoreCase("return")) {
            getResult().ValidDates = mValidDates;
            getResult().DeliveryForms = mDeliveryForms;
            getResult().VoyagerTypes = mVoyagerTypes;
        } else if(tagName.equalsIgnoreCase("delivryForms")) {
            // The form is added when its element closes, after its enabled, id and name texts have
            // been set.
            mDeliveryForms.add(mDeliveryForm);
            deliveryForm = false;
        } else if(tagName.equalsIgnoreCase("voyagerTypes")) {
            mVoyagerTypes.add(mVoyagerType);
            voyagerTypes = false;
        }
    }

    @Override
    public void startElement(String namespaceUri, String localName, String tagName, Attributes atts) throws SAXException {
        super.startElement(namespaceUri, localName, tagName, atts);
        if(tagName.equalsIgnoreCase("return")) {
            setResult(new ElisaPriceCodeDetails());
        } else if(tagName.equalsIgnoreCase("contingentFlag")) {
            contingentFlag = true;
        } else if(tagName.equalsIgnoreCase("delivryForms")) {
            deliveryForm = true;
            mDeliveryForm = new ElisaDeliveryForm();
        } else if(tagName.equalsIgnoreCase("enabled")) {
            enabled = true;
        } else if(tagName.equalsIgnoreCase("id")) {
            // The delivery form is checked first; an id outside both a delivery form and a voyager
            // type raises no flag, so its text is ignored.
            if(deliveryForm) {
                deliveryform_id = true;
            } else if(voyagerTypes) {
                voyager_id = true;
            }
        } else if(tagName.equalsIgnoreCase("name")) {
            name = true;
        } else if(tagName.equalsIgnoreCase("destinationStationAuthorizationCode")) {
            destinationStationAuthorizationCode = true;
        } else if(tagName.equalsIgnoreCase("itineraryClassCombinations")) {
            itineraryClassCombinations = true;
        } else if(tagName.equalsIgnoreCase("pcVersion")) {
            pcVersion = true;
        } else if(tagName.equalsIgnoreCase("validDates")) {
            validDates = true;
        } else if(tagName.equalsIgnoreCase("voyagerTypes")) {
            mVoyagerType = new ElisaVoyagerType();
            voyagerTypes = true;
        } else if(tagName.equalsIgnoreCase("descriptionEn")) {
            descriptionEn = true;
        } else if(tagName.equalsIgnoreCase("descriptionFr")) {
            descriptionFr = true;
        } else if(tagName.equalsIgnoreCase("descriptionGe")) {
            descriptionGe = true;
        } else if(tagName.equalsIgnoreCase("descriptionNl")) {
            descriptionNl = true;
        } else if(tagName.equalsIgnoreCase("weekEndFlag")) {
            weekendFlag = true;
        }
    }
}
