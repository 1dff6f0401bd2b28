package de.talnolor.locationsearch;

/**
 * Enumeration for the different possible suggestion origins.
 */
public enum SuggestionOrigin {
    /**
     * Existing FIXED items are never merged into. A duplicate of one is added as a separate item.
     */
    FIXED,
    HISTORY,
    CONTACTS,
    KERNEL,
    ONLINE
}
