package de.talnolor.utils;

/**
 * Gives a text that describes something, such as for a content description.
 */
public interface DescriptionProvider {

    String getDescription();
}
