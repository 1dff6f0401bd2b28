package de.talnolor.push.listener;

/**
 * A screen that follows the push alarms while it is shown. Nothing registers one with PushManager,
 * which keeps none.
 */
public interface PushListener {
}
