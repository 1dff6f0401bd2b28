package be.ralvorio.ilisa.service.parser;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one result from a response document.
 */
public abstract class AbstractParser<T> extends DefaultHandler {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
