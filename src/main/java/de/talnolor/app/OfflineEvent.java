package de.talnolor.app;

/**
 * Tells a listener that its request was not sent because the device is offline.
 */
public class OfflineEvent {
}
