/*
 * SAX handler that opens a MilanPossibleReturnDates at each RetrievePossibleReturnDatesResult
 * start tag. It adds to that object each dateTime parsed from the text buffered since the last
 * start tag, and appends the object to the result list at the matching end tag.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.MilanPossibleReturnDates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one MilanPossibleReturnDates per RetrievePossibleReturnDatesResult, holding each dateTime
 * inside it (yyyy-MM-dd'T'HH:mm:ss).
 */
public class MilanGetPossibleReturnDatesResponseParser extends AbstractParser<List<MilanPossibleReturnDates>> {
    /**
     * One format per parser, because SimpleDateFormat keeps state between calls, so one parser
     * instance should serve one parse at a time. Dates are read in the device's default time zone.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final StringBuilder mText = new StringBuilder();
    private MilanPossibleReturnDates mDates;

    public MilanGetPossibleReturnDatesResponseParser() {
        setResult(new ArrayList<MilanPossibleReturnDates>());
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
        if (localName.equalsIgnoreCase("RetrievePossibleReturnDatesResult")) {
            mDates = new MilanPossibleReturnDates();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // dateTime elements outside a result are ignored, because mDates is null there.
        if (localName.equalsIgnoreCase("dateTime") && mDates != null) {
            try {
                mDates.addPossibleReturnDate(mDateFormat.parse(mText.toString().trim()));
            } catch (ParseException e) {
                // Unlike the old backend's parser, one unreadable date stops the whole parse with
                // a SAXException.
                throw new SAXException(e);
            }
        } else if (localName.equalsIgnoreCase("RetrievePossibleReturnDatesResult")) {
            // Each result element adds one entry, so several results give several entries in
            // document order.
            getResult().add(mDates);
            mDates = null;
        }
    }
}
