package de.talnolor.controls.datetime;

import de.talnolor.data.DateTime;

/**
 * Shows the date and time of a request on a form's buttons and lets the user change them.
 */
public interface DateTimeController {

    /**
     * Shows the request's date and time again.
     */
    void update();

    /**
     * Sets the request's date and time and shows them.
     *
     * @param dateTime the new date and time, or null for now
     */
    void setDateTime(DateTime dateTime);
}
