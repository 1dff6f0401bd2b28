/*
 * Builds a list of MilanProducts from a SAX stream; each product holds its descriptions, a product
 * id and a list of TravelerTypeId entries. startElement opens a new product at ProductOutDto and a
 * new traveler type at TravelerTypeId, and sets a flag for each leaf tag. characters() stores the
 * flagged leaf's text into the current product or traveler type. endElement attaches each finished
 * traveler type to the current product and appends each finished product to the result list. A
 * TravelerTypeId therefore has to sit inside a ProductOutDto, because the product object must
 * exist when the traveler type is added.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.TravelerTypeId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MilanGetProductsResponseParser extends AbstractParser<List<MilanProducts>> {
    private MilanProducts mMilanProducts;
    private TravelerTypeId mTravelerTypeId;
    /**
     * Package-private flags, one per leaf tag; each means the next text chunk belongs to that
     * field.
     */
    boolean descriptionDE, descriptionEN, descriptionFR, descriptionNL;
    boolean productId;
    boolean id, type;

    public MilanGetProductsResponseParser() {
        setResult(new ArrayList<MilanProducts>());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The branch order decides which field takes the text if two flags are up at once: the
        // descriptions first, then ProductId, then the traveler Id and Type.
        if (descriptionDE) {
            mMilanProducts.setDescriptionDE(new String(ch, start, length));
            descriptionDE = false;
        } else if (descriptionEN) {
            mMilanProducts.setDescriptionEN(new String(ch, start, length));
            descriptionEN = false;
        } else if (descriptionFR) {
            mMilanProducts.setDescriptionFR(new String(ch, start, length));
            descriptionFR = false;
        } else if (descriptionNL) {
            mMilanProducts.setDescriptionNL(new String(ch, start, length));
            descriptionNL = false;
        } else if (descriptionDE) {
            mMilanProducts.setDescriptionDE(new String(ch, start, length));
            descriptionDE = false;
        } else if (productId) {
            mMilanProducts.setProductId(new String(ch, start, length));
            productId = false;
        } else if (id) {
            // Id and Type text goes to the traveler type made at the latest TravelerTypeId start
            // tag, and these two flags are cleared only here.
            mTravelerTypeId.setId(new String(ch, start, length));
            id = false;
        } else if (type) {
            mTravelerTypeId.setType(new String(ch, start, length));
            type = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the description and ProductId flags at every end tag stops an empty element
        // such as <ProductId/> from leaving its flag up for the text of a later element.
        descriptionDE = descriptionEN = descriptionFR = descriptionNL = productId = false;
        if (localName.equalsIgnoreCase("ProductOutDto")) {
            getResult().add(mMilanProducts);
        } else if (localName.equalsIgnoreCase("TravelerTypeId")) {
            // A new traveler type object is made at each TravelerTypeId start tag, so adding one
            // here never overwrites an entry added earlier.
            mMilanProducts.addTravelerTypeIdToList(mTravelerTypeId);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("ProductOutDto")) {
            mMilanProducts = new MilanProducts();
        } else if (localName.equalsIgnoreCase("DescriptionDE")) {
            descriptionDE = true;
        } else if (localName.equalsIgnoreCase("DescriptionEN")) {
            descriptionEN = true;
        } else if (localName.equalsIgnoreCase("DescriptionFR")) {
            descriptionFR = true;
        } else if (localName.equalsIgnoreCase("DescriptionNL")) {
            descriptionNL = true;
        } else if (localName.equalsIgnoreCase("ProductId")) {
            productId = true;
        } else if (localName.equalsIgnoreCase("TravelerTypeId")) {
            mTravelerTypeId = new TravelerTypeId();
        } else if (localName.equalsIgnoreCase("Id")) {
            id = true;
        } else if (localName.equalsIgnoreCase("Type")) {
            type = true;
        }
    }
}
