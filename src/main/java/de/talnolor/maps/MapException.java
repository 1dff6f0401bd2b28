package de.talnolor.maps;

/**
 * A map that cannot be shown as asked, such as one of a definition that is not there.
 */
public class MapException extends RuntimeException {

    public MapException(String message) {
        super(message);
    }
}
