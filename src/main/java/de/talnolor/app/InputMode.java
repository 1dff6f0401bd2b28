package de.talnolor.app;

/**
 * Which locations a request form accepts.
 */
public enum InputMode {
    ANY_INPUT
}
