/*
 * SAX handler that turns an error response into an AbstractError. startElement marks an errors
 * element, and the next characters callback wraps its text as a BlockingError or a GeneralError
 * and stores it as the result. The two constructor flags decide which type is built and stay fixed
 * for the parser's lifetime.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.model.AbstractError;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.GeneralError;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorResponseParser extends AbstractParser<AbstractError> {
    private final boolean blockingError;
    private boolean error;
    private final boolean popBackStack;

    public ErrorResponseParser(boolean blockingError, boolean popBackStack) {
        this.blockingError = blockingError;
        this.popBackStack = popBackStack;
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        // Only the text chunk right after an errors start tag is used, and a later errors element
        // replaces the stored result. Asking for popBackStack without blockingError throws instead
        // of building an error.
        if(error) {
            if(blockingError) setResult(new BlockingError(new String(chars, start, length), popBackStack));
            else if(popBackStack) throw new IllegalArgumentException("Cannot pop backstack with a general error!");
            else setResult(new GeneralError(new String(chars, start, length)));
            error = false;
        }
    }

    @Override
    public void startElement(String namespaceUri, String localName, String tagName, Attributes atts) throws SAXException {
        super.startElement(namespaceUri, localName, tagName, atts);
        if(tagName.equalsIgnoreCase("errors")) error = true;
    }
}
