package de.talnolor.utils;

/**
 * How a date is written: short for the screen, or in full words for accessibility services.
 */
public enum DateFormatStyle {
    NORMAL,
    DESCRIPTION
}
