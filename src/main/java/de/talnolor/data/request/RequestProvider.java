package de.talnolor.data.request;

/**
 * A screen that holds a request and lets others read and replace it.
 */
public interface RequestProvider {

    Request getRequest();

    void setRequest(Request request);
}
