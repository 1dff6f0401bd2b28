package de.talnolor.connector.requests;

/**
 * Asks a connector to read its server settings again before its next query.
 */
public class Refresh {

    private Refresh() {
    }

    public static Refresh create() {
        return new Refresh();
    }
}
