package de.talnolor.data;

/**
 * A web page about a location, such as a station guide, that the location info links to.
 */
public class ExternalContent {

    private final String title;
    private final String url;

    public ExternalContent(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
