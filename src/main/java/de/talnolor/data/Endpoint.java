package de.talnolor.data;

/**
 * The server address a request is sent to.
 */
public class Endpoint {

    private final String url;

    public Endpoint(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
