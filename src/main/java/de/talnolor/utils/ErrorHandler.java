package de.talnolor.utils;

/**
 * Handles the errors of a request builder's requests. The HCI builders call none, so the type has
 * no member yet.
 */
public interface ErrorHandler {
}
