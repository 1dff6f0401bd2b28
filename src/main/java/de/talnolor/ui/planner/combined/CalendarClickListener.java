/*
 * Handles a tap on the calendar action of a ConnectionDetailsFragment. It records a tracking
 * event, then starts a CalendarDialog and CalendarHandler pair built for the owner's current
 * connection.
 */
package de.talnolor.ui.planner.combined;

import android.view.View;

import de.talnolor.calendar.CalendarDialog;
import de.talnolor.calendar.CalendarHandler;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;

class CalendarClickListener implements View.OnClickListener {
	final ConnectionDetailsFragment owner;

	CalendarClickListener(ConnectionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
        Tracking.trackEvent("calendar-pressed", new TrackingParam[0]);
        CalendarDialog calAlertDlg = new CalendarDialog(this.owner.getContext());
        // The dialog and the handler reference each other. The handler is created with the dialog,
        // and the dialog gets the handler before start is called.
        CalendarHandler calendar = CalendarHandler.create(this.owner.getContext(), calAlertDlg, this.owner.connection);
        calAlertDlg.setHandler(calendar);
        calendar.start(calAlertDlg);
	}
}
