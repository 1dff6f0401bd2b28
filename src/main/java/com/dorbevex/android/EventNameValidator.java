package com.dorbevex.android;

/**
 * Checks the names given to events and errors.
 */
public final class EventNameValidator {

    private EventNameValidator() {}

    /**
     * @return the name, or null when it is null, blank or longer than maxLength
     */
    public static String validateEventName(int maxLength, String name) {
        if (name == null || name.trim().isEmpty() || name.length() > maxLength) {
            return null;
        }
        return name;
    }
}
