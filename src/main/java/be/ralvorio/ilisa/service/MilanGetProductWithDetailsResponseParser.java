/*
 * Turns a product-details SOAP answer into a list, as a SAX handler. startElement clears the text
 * buffer and opens the object that an element starts. endElement reads the buffered text and
 * either fills the open object or attaches a finished one to its parent. The m-fields hold the
 * objects open at the moment, and the two flags mark whether the parser is inside ValidDates or
 * ItineraryTravelClasses. Element names are compared ignoring case, and nothing is read while no
 * result element is open.
 */
package be.ralvorio.ilisa.service;

import be.ralvorio.ilisa.service.model.ItineraryTravelClasses;
import be.ralvorio.ilisa.service.model.MilanDeliveryMethods;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.TravelerTypeId;
import be.ralvorio.ilisa.service.parser.AbstractParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one MilanProductWithDetails per RetrieveProductWithDetailResult: its Product, the
 * IsWeekendTicket flag, the ValidDates (dateTime), the ItineraryTravelClasses (each Key, SingleTrip
 * or ReturnTrip, with the class strings of its Value) and the DeliveryMethods.
 */
public class MilanGetProductWithDetailsResponseParser extends AbstractParser<List<MilanProductWithDetails>> {
	/**
	 * Collects the characters of the current element. It is cleared at every start and end tag, so
	 * at an end tag it holds only the text since the last tag, trimmed before use.
	 */
	private final StringBuilder mText = new StringBuilder();
	private MilanProductWithDetails mDetails;
	private MilanProducts mProduct;
	private TravelerTypeId mTravelerTypeId;
	private ItineraryTravelClasses mItinerary;
	private MilanDeliveryMethods mDeliveryMethods;
	/**
	 * Set while inside the matching container, so dateTime, Key and string elements are read only
	 * there and not elsewhere in the answer.
	 */
	private boolean inValidDates, inItineraries;

	public MilanGetProductWithDetailsResponseParser() {
		// The result list exists from construction, so an answer with no result elements gives an
		// empty list rather than null.
		setResult(new ArrayList<MilanProductWithDetails>());
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		mText.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		mText.setLength(0);
		if (localName.equalsIgnoreCase("RetrieveProductWithDetailResult")) {
			mDetails = new MilanProductWithDetails();
		} else if (localName.equalsIgnoreCase("Product")) {
			mProduct = new MilanProducts();
		} else if (localName.equalsIgnoreCase("TravelerTypeId")) {
			mTravelerTypeId = new TravelerTypeId();
		} else if (localName.equalsIgnoreCase("ValidDates")) {
			inValidDates = true;
		} else if (localName.equalsIgnoreCase("ItineraryTravelClasses")) {
			inItineraries = true;
		} else if (localName.equalsIgnoreCase("DeliveryMethods")) {
			mDeliveryMethods = new MilanDeliveryMethods();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String text = mText.toString().trim();
		mText.setLength(0);
		// Elements outside a RetrieveProductWithDetailResult are dropped, since every branch below
		// writes into mDetails. This includes a Product that started before any result.
		if (mDetails == null) {
			return;
		}
		// The container ends are checked before the dateTime, Key and string branches, so closing
		// ValidDates or ItineraryTravelClasses clears its flag instead of being read as content.
		if (localName.equalsIgnoreCase("RetrieveProductWithDetailResult")) {
			getResult().add(mDetails);
			mDetails = null;
		} else if (localName.equalsIgnoreCase("Product")) {
			mDetails.setProduct(mProduct);
			mProduct = null;
		} else if (localName.equalsIgnoreCase("IsWeekendTicket")) {
			// parseBoolean gives true only for the text true, in any letter case; any other text
			// gives false.
			mDetails.setWeekendTicket(Boolean.parseBoolean(text));
		} else if (localName.equalsIgnoreCase("ValidDates")) {
			inValidDates = false;
		} else if (localName.equalsIgnoreCase("ItineraryTravelClasses")) {
			inItineraries = false;
		} else if (localName.equalsIgnoreCase("DeliveryMethods")) {
			mDetails.setMilanDeliveryMethods(mDeliveryMethods);
			mDeliveryMethods = null;
		} else if (inValidDates && localName.equalsIgnoreCase("dateTime")) {
			mDetails.addValidDateToList(text);
		} else if (inItineraries && localName.equalsIgnoreCase("Key")) {
			// A Key starts a new itinerary that is added to the list at once, and the string
			// elements after it fill it. For example, a Key of ReturnTrip followed by two string
			// elements gives one ItineraryTravelClasses of type ReturnTrip with those two classes.
			// So a Key must come before its classes.
			mItinerary = new ItineraryTravelClasses();
			mItinerary.setType(text);
			mDetails.addItineraryTravelClassesToList(mItinerary);
		} else if (inItineraries && localName.equalsIgnoreCase("string") && mItinerary != null) {
			mItinerary.addTravelClassToList(text);
		} else if (mProduct != null) {
			readProduct(localName, text);
		} else if (mDeliveryMethods != null) {
			readDeliveryMethod(localName, text);
		}
	}

	/**
	 * Fills the open product. Id and Type go only to the open traveller type, so Id or Type
	 * elements directly under Product are ignored. A closing TravelerTypeId attaches the type to
	 * the product and clears it.
	 */
	private void readProduct(String localName, String text) {
		if (localName.equalsIgnoreCase("ProductId")) {
			mProduct.setProductId(text);
		} else if (localName.equalsIgnoreCase("DescriptionDE")) {
			mProduct.setDescriptionDE(text);
		} else if (localName.equalsIgnoreCase("DescriptionEN")) {
			mProduct.setDescriptionEN(text);
		} else if (localName.equalsIgnoreCase("DescriptionFR")) {
			mProduct.setDescriptionFR(text);
		} else if (localName.equalsIgnoreCase("DescriptionNL")) {
			mProduct.setDescriptionNL(text);
		} else if (localName.equalsIgnoreCase("Id") && mTravelerTypeId != null) {
			mTravelerTypeId.setId(text);
		} else if (localName.equalsIgnoreCase("Type") && mTravelerTypeId != null) {
			mTravelerTypeId.setType(text);
		} else if (localName.equalsIgnoreCase("TravelerTypeId") && mTravelerTypeId != null) {
			mProduct.addTravelerTypeIdToList(mTravelerTypeId);
			mTravelerTypeId = null;
		}
	}

	/**
	 * Descriptions are handled the same way for delivery methods; other elements inside
	 * DeliveryMethods are ignored.
	 */
	private void readDeliveryMethod(String localName, String text) {
		if (localName.equalsIgnoreCase("DeliveryMethodId")) {
			mDeliveryMethods.setDeliveryMethodeId(text);
		} else if (localName.equalsIgnoreCase("DescriptionDE")) {
			mDeliveryMethods.setDescriptionDE(text);
		} else if (localName.equalsIgnoreCase("DescriptionEN")) {
			mDeliveryMethods.setDescriptionEN(text);
		} else if (localName.equalsIgnoreCase("DescriptionFR")) {
			mDeliveryMethods.setDescriptionFR(text);
		} else if (localName.equalsIgnoreCase("DescriptionNL")) {
			mDeliveryMethods.setDescriptionNL(text);
		}
	}
}
