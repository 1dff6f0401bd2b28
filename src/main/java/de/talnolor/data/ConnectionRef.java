package de.talnolor.data;

/**
 * A connection between two places: its sections, in travel order.
 */
public interface ConnectionRef {

    int getSectionCount();

    ConnectionSection getSection(int index);

    /**
     * @return the date and time of the connection
     */
    DateTime getDateTime();
}
