/*
 * Connects the date and time buttons of a form's input view to the request. Either button may be
 * absent. A click opens a picker set to the request's date, or to now if it has none. The picked
 * values are merged into a calendar built from the request, then stored through setDateTime, which
 * also redraws both buttons. calendar() builds a new Calendar on each call, so the request holds
 * the only state.
 */
package de.talnolor.controls.datetime;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.ui.screen.RequestScreen;

import java.util.Calendar;

/**
 * The date and time buttons (button_date, button_time) of a form: they show the request's date
 * and time, and a click opens a picker that changes them.
 */
public class RequestDateTimeController implements DateTimeController {

    private final Context context;
    private final TrainSearchRequest request;
    private final TextView dateButton;
    private final TextView timeButton;

    public RequestDateTimeController(AppContext appContext, RequestScreen screen, TrainSearchRequest request) {
        this.context = appContext.getContext();
        this.request = request;
        View form = screen.getInputView();
        dateButton = form.findViewById(R.id.button_date);
        timeButton = form.findViewById(R.id.button_time);
        // Forms whose layout lacks one of the buttons simply go without that picker.
        if (dateButton != null) {
            dateButton.setOnClickListener(view -> new DatePickerDialog(context, (picker, year, month, day) -> {
                Calendar calendar = calendar();
                // Sets only year, month and day, so the request's time of day stays the same. The
                // month is zero-based, as the picker passes it.
                calendar.set(year, month, day);
                setDateTime(new DateTime(calendar.getTime()));
            }, calendar().get(Calendar.YEAR), calendar().get(Calendar.MONTH), calendar().get(Calendar.DAY_OF_MONTH)).show());
        }
        if (timeButton != null) {
            timeButton.setOnClickListener(view -> new TimePickerDialog(context, (picker, hour, minute) -> {
                Calendar calendar = calendar();
                // Seconds come from the request's date: with a request at 14:05:30, picking 09:15
                // stores 09:15:30.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                setDateTime(new DateTime(calendar.getTime()));
            }, calendar().get(Calendar.HOUR_OF_DAY), calendar().get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show());
        }
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        // With no date set, the Calendar keeps the current time, so the pickers and buttons show
        // now.
        if (request.getDate() != null) {
            calendar.setTime(request.getDate().toDate());
        }
        return calendar;
    }

    @Override
    public void update() {
        if (dateButton != null) {
            // Formatted with the device's date and time formats, so the text follows the user's
            // locale and 12/24-hour setting.
            dateButton.setText(DateFormat.getDateFormat(context).format(calendar().getTime()));
        }
        if (timeButton != null) {
            timeButton.setText(DateFormat.getTimeFormat(context).format(calendar().getTime()));
        }
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        // Null is replaced by a new DateTime, which the interface treats as now; the request
        // therefore never ends up without a date here.
        request.setDate(dateTime != null ? dateTime : new DateTime());
        update();
    }
}
