/*
 * Keeps a ConnectionRequest as the form's state and copies it into the views through updateViews,
 * which does nothing until onCreateView has set rootView, so setters called earlier only change
 * the request. Clicks open a date or time picker seeded from the request's time, or from now when
 * none is set, or they reset the time, open a location search for a field, or start the search.
 * The picker callbacks write the time back and refresh the views. search() hands a copy of the
 * request to a new ConnectionOverviewScreen, so later edits to the form leave a search already
 * made unchanged.
 */
package de.talnolor.ui.planner.combined;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.InputMode;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.history.LocationHistory;
import de.talnolor.data.request.RequestProvider;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.Screen;
import de.talnolor.location.listener.LocationSelectionListener;
import de.talnolor.ui.search.LocationSearchScreen;
import de.talnolor.ui.search.LocationSearchScreenBuilder;
import de.talnolor.utils.ViewUtils;

import java.util.Calendar;

/**
 * The planner's request form: start, via, target, and the date and time as departure or arrival
 * (none means now), with the search. A location chosen elsewhere, such as a tile of the favourites
 * grid, fills it: the current position as start, any other location as target.
 */
public class ConnectionRequestFragment extends Screen implements LocationSelectionListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Replaced by a copy in setConnectionRequest; every other change edits this object in place.
     */
    private ConnectionRequest request = new ConnectionRequest();
    private RequestProvider requestProvider;
    /**
     * Null until onCreateView; updateViews and setText depend on it.
     */
    private View rootView;

    public ConnectionRequestFragment(TalnolorContext context) {
        this(context, InputMode.ANY_INPUT);
    }

    public ConnectionRequestFragment(AppContext context, InputMode inputMode) {
        super(context);
    }

    /**
     * @param provider the screen that serves this form's request to others
     */
    public void setRequestProvider(RequestProvider provider) {
        this.requestProvider = provider;
    }

    public ConnectionRequest getConnectionRequest() {
        return request;
    }

    public void setConnectionRequest(ConnectionRequest request) {
        // Copies the request so edits made in the form do not reach the caller's object.
        this.request = new ConnectionRequest(request);
        updateViews();
    }

    @Override
    public void onLocationSelected(Location2 location, int requestCode) {
        // A location of type 98 becomes the start and a location of any other type becomes the
        // target; the via location is left unchanged.
        if (location.getType() == 98) {
            request.setLocation(location);
        } else {
            request.setDestination(location);
        }
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_connection_request, container, false);
        // The via field is hidden when the configured via count is zero; the form uses only via
        // index 0.
        ViewUtils.setVisible(rootView.findViewById(R.id.input_via), MainConfig.getInstance().getViaCount() > 0);
        ((RadioGroup) rootView.findViewById(R.id.radio_group_arr_dep)).setOnCheckedChangeListener(this);
        // All seven clickable views go to the same onClick, which branches on the view id.
        for (int id : new int[]{R.id.input_start, R.id.input_via, R.id.input_target, R.id.button_date, R.id.button_time, R.id.button_now, R.id.button_search}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        updateViews();
        return rootView;
    }

    private void updateViews() {
        if (rootView == null) {
            return;
        }
        setText(R.id.input_start, request.getStart());
        setText(R.id.input_via, request.getVia(0));
        setText(R.id.input_target, request.getTarget());
        ((RadioGroup) rootView.findViewById(R.id.radio_group_arr_dep)).check(request.isDeparture() ? R.id.radio_departure : R.id.radio_arrival);
        // With no time set, the fields show the current time, which matches how a null time is
        // treated as now.
        DateTime dateTime = request.getDateTime() != null ? request.getDateTime() : new DateTime();
        ((TextView) rootView.findViewById(R.id.button_date)).setText(DateFormat.getDateFormat(getContext()).format(dateTime.toDate()));
        ((TextView) rootView.findViewById(R.id.button_time)).setText(DateFormat.getTimeFormat(getContext()).format(dateTime.toDate()));
    }

    private void setText(int id, Location2 location) {
        ((TextView) rootView.findViewById(id)).setText(location != null ? location.getName() : null);
    }

    @Override
    public void onClick(View v) {
        // Built before the branches, but only the two picker branches use it.
        Calendar time = calendar();
        int id = v.getId();
        if (id == R.id.button_date) {
            new DatePickerDialog(getContext(), this, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.button_time) {
            new TimePickerDialog(getContext(), this, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(getContext())).show();
        } else if (id == R.id.button_now) {
            // A null time means the search uses the current time.
            request.setDateTime(null);
            updateViews();
        } else if (id == R.id.button_search) {
            search();
        } else if (id == R.id.input_start || id == R.id.input_via || id == R.id.input_target) {
            searchLocation(id);
        }
    }

    /**
     * Opens the location search for a location field; the location chosen there fills the field.
     */
    private void searchLocation(final int field) {
        // The callback closes over the field id, so the chosen location goes into the field that
        // opened the search; the via field writes index 0.
        LocationSearchScreen search = new LocationSearchScreenBuilder(appContext, this, (location, code) -> {
            if (field == R.id.input_start) {
                request.setLocation(location);
            } else if (field == R.id.input_via) {
                request.setVia(0, location);
            } else {
                request.setDestination(location);
            }
            // Going back closes the search screen and returns to the form.
            appContext.getNavigator().back();
        }).build();
        // The search screen takes the field's hint as its title.
        search.setTitle(((TextView) rootView.findViewById(field)).getHint());
        appContext.getNavigator().showScreen(search, null, ScreenNavigator.FORWARD);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radio_arrival counts as departure, including -1, which
        // RadioGroup reports when its selection is cleared.
        request.setDeparture(checkedId != R.id.radio_arrival);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar time = calendar();
        // Only the date changes and the hour and minute are kept; for example, a request set to
        // 14:30 on 3 May becomes 14:30 on 10 June after picking 10 June. The month is zero-based,
        // as DatePicker reports it.
        time.set(year, month, dayOfMonth);
        setTime(time);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar time = calendar();
        // Only the hour and minute change; the date, seconds and milliseconds stay as they were in
        // the request's time, or as now when no time is set.
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        setTime(time);
    }

    private Calendar calendar() {
        Calendar time = Calendar.getInstance();
        if (request.getDateTime() != null) {
            time.setTime(request.getDateTime().toDate());
        }
        return time;
    }

    private void setTime(Calendar time) {
        // Stores the picked instant in a new DateTime and then refreshes the date and time fields.
        request.setDateTime(new DateTime().setTime(time.getTimeInMillis()));
        updateViews();
    }

    /**
     * Searches connections for the form's request once it has a start and a target, and shows them
     * as the planner's results (or on their own without a planner); the locations it names go
     * into the location history.
     */
    void search() {
        // Start and target are required, while via is optional; if either is missing, a toast
        // shows and nothing is searched.
        if (request.getStart() == null || request.getTarget() == null) {
            ViewUtils.showToast(getContext(), getContext().getText(R.string.haf_incomplete_input), false);
            return;
        }
        for (Location2 location : request.getLocations().values()) {
            // Locations of type 98 are left out of the history.
            if (location.getType() != 98) {
                LocationHistory.getInstance().add(location);
            }
        }
        // The results screen gets its own copy, so changing the form later does not change this
        // search.
        ConnectionOverviewScreen results = new ConnectionOverviewScreen(appContext, this, new ConnectionRequest(request));
        // When showResultScreen returns false, the results are pushed forward as a screen of their
        // own.
        if (!showResultScreen(results)) {
            appContext.getNavigator().showScreen(results, this, ScreenNavigator.FORWARD);
        }
    }
}
