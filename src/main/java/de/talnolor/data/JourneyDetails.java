package de.talnolor.data;

/**
 * What is known of a journey beyond its name.
 */
public interface JourneyDetails {

    ItemList<ScheduleBitfield> getOperatingDays();
}
