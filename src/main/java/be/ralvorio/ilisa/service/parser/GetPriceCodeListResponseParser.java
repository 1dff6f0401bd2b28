/*
 * SAX handler that collects one Product per return element into a list. startElement creates the
 * Product on return and raises a one-shot flag for each known field; characters writes the
 * following text into that Product and lowers the flag; endElement appends it to the list when
 * return closes. The constructor creates the empty list, so a response with no return elements
 * yields an empty list rather than null.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetPriceCodeListResponseParser extends AbstractParser<List<Product>> {
    private Product mProduct;
    private boolean descriptionEn;
    private boolean descriptionFr;
    private boolean descriptionGe;
    private boolean descriptionNl;
    private boolean id;
    private boolean productType;
    private boolean productTypeIn;

    public GetPriceCodeListResponseParser() {
        setResult(new ArrayList<Product>());
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        if(descriptionEn) {
            mProduct.setDescriptionEn(new String(chars, start, length));
            descriptionEn = false;
        } else if(descriptionFr) {
            mProduct.setDescriptionFr(new String(chars, start, length));
            descriptionFr = false;
        } else if(descriptionGe) {
            mProduct.setDescriptionGe(new String(chars, start, length));
            descriptionGe = false;
        } else if(descriptionNl) {
            mProduct.setDescriptionNl(new String(chars, start, length));
            descriptionNl = false;
        } else if(id) {
            mProduct.setId(new String(chars, start, length));
            id = false;
        } else if(productType) {
            // The text is parsed with Integer.valueOf, so 3 gives 3, and non-numeric text throws a
            // NumberFormatException out of the parse.
            mProduct.setProductType(Integer.valueOf(new String(chars, start, length)));
            productType = false;
        } else if(productTypeIn) {
            // productTypeIn text is consumed and dropped, so the Product never receives it.
            productTypeIn = false;
        }
    }

    @Override
    public void endElement(String namespaceUri, String localName, String tagName) throws SAXException {
        super.endElement(namespaceUri, localName, tagName);
        if(tagName.equalsIgnoreCase("return")) {
            // Appending at the end tag means each Product is added after all its fields have been
            // set.
            getResult().add(mProduct);
        }
    }

    @Override
    public void startElement(String namespaceUri, String localName, String tagName, Attributes atts) throws SAXException {
        super.startElement(namespaceUri, localName, tagName, atts);
        if(tagName.equalsIgnoreCase("return")) {
            mProduct = new Product();
        } else if(tagName.equalsIgnoreCase("descriptionEn")) {
            descriptionEn = true;
        } else if(tagName.equalsIgnoreCase("descriptionFr")) {
            descriptionFr = true;
        } else if(tagName.equalsIgnoreCase("descriptionGe")) {
            descriptionGe = true;
        } else if(tagName.equalsIgnoreCase("descriptionNl")) {
            descriptionNl = true;
        } else if(tagName.equalsIgnoreCase("id")) {
            id = true;
        } else if(tagName.equalsIgnoreCase("productType")) {
            productType = true;
        } else if(tagName.equalsIgnoreCase("productTypeIn")) {
            productTypeIn = true;
        }
    }
}
