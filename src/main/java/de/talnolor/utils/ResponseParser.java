package de.talnolor.utils;

/**
 * Reads the answers to a request builder's requests. The HCI builders call none (the answers are
 * read by HciResultReader), so the type has no member yet.
 */
public interface ResponseParser {
}
