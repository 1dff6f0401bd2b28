package de.talnolor.data;

/**
 * One entry of a journey's operating days.
 */
public interface ScheduleBitfield {

    OperatingDays getItem();
}
