package de.talnolor.maps.data;

/**
 * A map of its own that the app offers for a location, such as a station plan: its title and the
 * address of its picture or page.
 */
public class MapDefinition {

    private final String title;
    private final String url;

    public MapDefinition(String title, String url) {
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
