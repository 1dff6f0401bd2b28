package de.talnolor.data;

/**
 * The kinds of push subscription a channel takes: connection alerts and interval pushes.
 */
public enum SubscrType {
    CON, INTVL
}
