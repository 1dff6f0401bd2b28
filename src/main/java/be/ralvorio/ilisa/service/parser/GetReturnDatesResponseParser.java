/*
 * SAX handler for the old backend's return-date answer. Each start tag clears the text buffer, and
 * each end tag named return turns the buffered text into a Date added to the result list.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads each return element as a date (dd/MM/yyyy) of the old backend's getReturnDates answer.
 */
public class GetReturnDatesResponseParser extends AbstractParser<List<Date>> {

    private final StringBuilder mText = new StringBuilder();

    public GetReturnDatesResponseParser() {
        // Starts with an empty list, so an answer without return elements gives an empty list.
        setResult(new ArrayList<Date>());
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        mText.append(ch, start, length);
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes) throws SAXException {
        super.startElement(url, localname, name, attributes);
        mText.setLength(0);
    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);
        // Compares the qualified name exactly, with letter case, unlike the Milan parsers, which
        // compare local names ignoring case.
        if (name.equals("return")) {
            Calendar date = DateUtil.deformat(mText.toString().trim(), DateType.SHORT);
            // Text that DateUtil cannot read gives null and is skipped, so a bad date shortens the
            // list instead of stopping the parse.
            if (date != null) {
                getResult().add(date.getTime());
            }
        }
    }
}
