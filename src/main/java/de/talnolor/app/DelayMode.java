package de.talnolor.app;

/**
 * How a time with realtime data is shown (DELAY_MODE): the expected time with the realtime icon,
 * the scheduled time with the expected time, or the scheduled time with the delay.
 */
public enum DelayMode {
    REAL_ICON,
    SCHEDULED_REAL,
    SCHEDULED_DELAY
}
