package de.talnolor.data;

/**
 * The days something runs, as a string of '1' (runs) and '0', one character a day.
 */
public interface OperatingDays {

    String getBitString();
}
