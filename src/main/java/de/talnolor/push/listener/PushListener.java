package de.talnolor.push.listener;

/**
 * A screen that follows the push alarms while it is shown; PushManager keeps it until it is
 * removed.
 */
public interface PushListener {
}
