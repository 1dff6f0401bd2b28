package de.talnolor.app;

/**
 * How the take-me-there destinations are shown beside the history (TAKEMETHERE_STYLE): in a bar
 * of their own, or as tiles of the list.
 */
public enum TakeMeThereStyle {
    BAR,
    LIST
}
