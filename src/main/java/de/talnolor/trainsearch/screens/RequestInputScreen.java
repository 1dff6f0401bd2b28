/*
 * Screen where the user enters a train name, and optionally a stop, date, time and country filter,
 * and then starts a train search. The request object is the shared state: the package's listener
 * classes write to it directly and call updateViews to copy it back into the widgets. Views are
 * inflated once and reused. onCreateView returns the history RecyclerView, whose adapter is handed
 * inputView, and the first layout pass of that list triggers the initial updateViews. A search
 * runs a RequestTask on a new thread, and its RequestResultCallback opens the overview screen.
 */
package de.talnolor.trainsearch.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.Config;
import de.talnolor.controls.datetime.RequestDateTimeController;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestTask;
import de.talnolor.framework.BaseScreen;
import de.talnolor.trainsearch.TrainHistoryAdapter;
import de.talnolor.ui.screen.RequestScreen;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.utils.ProductUtils;
import de.talnolor.utils.ScreenNavigationHandler;
import de.talnolor.utils.ViewUtils;

public class RequestInputScreen extends BaseScreen implements RequestScreen
{
    /**
     * Package-visible so the listener classes can edit it in place; setRequest can replace it.
     */
    de.talnolor.data.request.trainsearch.TrainSearchRequest request;
    private ViewGroup inputView;
    private RecyclerView historyList;

    /**
     * Package-visible because the date, time and country check listeners read the checked state.
     */
    CheckBox dateCheckBox;
    CheckBox timeCheckBox;
    CheckBox countryCheckBox;

    de.talnolor.controls.datetime.DateTimeController requestView;
    private TextView stopInput;
    private ImageButton clearStopButton;
    private TextView startInput;
    private TextView dateButton;
    private TextView timeButton;
    private TextView timeNowButton;
    private OnlineOfflineSearchButton searchButton;

    private TextWatcher textWatcher;

    /**
     * dateTimeVisible shows the date row and timeVisible the time row; TimeNowListener reads both
     * to decide which any-flags to clear.
     */
    boolean dateTimeVisible;
    /**
     * Read from TRAINSEARCH_STOP_VISIBLE and used only to show or hide the stop row.
     */
    private boolean dateVisible;
    boolean timeVisible;
    private boolean numbersOnly;

    /**
     * Null when the country option is off; otherwise it holds the configured filter string, which
     * is applied while the country checkbox is checked.
     */
    String countryFilter;

    public RequestInputScreen(AppContext appContext, BaseScreen parent)
    {
        super(appContext);
        inputView = null;
        setNavigationHandler(new ScreenNavigationHandler(screen.getMainActivity(), screen.getNavigator(), screen, this, parent));
        setTitle(appContext.getMainActivity().getResources().getString(R.string.haf_nav_title_trainsearch));
        dateVisible = Config.getInstance().getBoolean("TRAINSEARCH_STOP_VISIBLE", false);
        dateTimeVisible = Config.getInstance().getBoolean("TRAINSEARCH_DATE_VISIBLE", false);
        timeVisible = Config.getInstance().getBoolean("TRAINSEARCH_TIME_VISIBLE", false);
        countryFilter = Config.getInstance().getString("TRAINSEARCH_UIC_FILTER", "");
        // An empty configured filter and a hidden country option both end as null. That hides the
        // country checkbox and the separator, and updateViews then leaves the checkbox unchecked.
        if (countryFilter.length() == 0 || !Config.getInstance().getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false))
        {
            countryFilter = null;
        }
        numbersOnly = Config.getInstance().getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false);
        // This runs in the constructor, so a request exists before any view; getContext must
        // already work here for the product bits resource.
        initDefaultRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are built only on the first call. Later calls reuse them and detach inputView from
        // its old parent so it can be attached again.
        if (inputView == null)
        {
            View inputScreen = inflater.inflate(R.layout.sncb_screen_trainsearch_request_history, container, false);
            historyList = (RecyclerView) inputScreen.findViewById(R.id.trainsearch_history_rv);
            historyList.setLayoutManager(new InputLayoutManager(this, getActivity()));
            historyList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

            inputView = (ViewGroup) inflater.inflate(R.layout.sncb_view_screen_trainsearch_request_input, container, false);
            startInput = (TextView) inputView.findViewById(R.id.trainsearch_input_start);
            // With numbersOnly set, the train field takes numeric input that also allows a sign
            // and a decimal point.
            if (numbersOnly && startInput != null) {
                startInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            stopInput = (TextView) inputView.findViewById(R.id.trainsearch_input_stop);
            clearStopButton = (ImageButton) inputView.findViewById(R.id.trainsearch_button_clear_stop);
            View stopLayout = inputView.findViewById(R.id.trainsearch_layout_stop);
            ViewUtils.setVisible(stopLayout, dateVisible);

            dateCheckBox = (CheckBox) inputView.findViewById(R.id.trainsearch_checkbox_date);
            dateButton = (TextView) inputView.findViewById(R.id.button_date);
            View dateLayout = inputView.findViewById(R.id.trainsearch_layout_date);
            ViewUtils.setVisible(dateLayout, dateTimeVisible);

            timeCheckBox = (CheckBox) inputView.findViewById(R.id.trainsearch_checkbox_time);
            timeButton = (TextView) inputView.findViewById(R.id.button_time);
            View timeLayout = inputView.findViewById(R.id.trainsearch_layout_time);
            ViewUtils.setVisible(timeLayout, timeVisible);

            timeNowButton = (TextView) inputView.findViewById(R.id.trainsearch_button_time_now);
            // The now button appears only when both the date row and the time row are visible.
            ViewUtils.setVisible(timeNowButton, dateTimeVisible && timeVisible);
            // The separator shows when a date or time row is visible and the country checkbox is
            // visible too.
            ViewUtils.setVisible(inputView.findViewById(R.id.trainsearch_separator_date_time),
                    (dateTimeVisible || timeVisible) && countryFilter != null);

            countryCheckBox = (CheckBox) inputView.findViewById(R.id.trainsearch_checkbox_country);
            ViewUtils.setVisible(countryCheckBox, countryFilter != null);

            searchButton = (OnlineOfflineSearchButton) inputView.findViewById(R.id.trainsearch_button_search);

            // Built after the widgets exist and bound to the current request; setRequest rebuilds
            // it for a new request.
            requestView = new RequestDateTimeController(screen, this, request);
        }
        else if (inputView.getParent() != null)
            ((ViewGroup)inputView.getParent()).removeView(inputView);

        // Listeners are bound on every call, including when the views are reused.
        bindListeners();

        // The history list is the returned root, not the input form; inputView reaches the screen
        // through the adapter created in onResume.
        return historyList;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new adapter is created on every resume and given inputView plus a HistoryItemListener,
        // so tapping an entry starts a search.
        TrainHistoryAdapter adapter = new TrainHistoryAdapter(getActivity(), inputView);
        adapter.setListener(new HistoryItemListener(this));
        historyList.setAdapter(adapter);
    }

    private void initDefaultRequest()
    {
        request = new de.talnolor.data.request.trainsearch.TrainSearchRequest();
        request.setDate(new DateTime());
        request.setAnyDate(false);
        request.setAnyTime(true);

        // The default product selection comes from an integer resource of product bits, which
        // ProductUtils converts.
        int selectedBits = getContext().getResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
        request.setProducts(ProductUtils.toProducts(selectedBits));
    }

    /**
     * Copies the request into the widgets. startInput, dateCheckBox and timeCheckBox are used
     * without null checks, so onCreateView must have run first; the other widgets are checked for
     * null.
     */
    final void updateViews()
    {
        startInput.setText(request.getTrainName());

        // The checkboxes show the inverse of the any-flags: checked means a specific date or time.
        dateCheckBox.setChecked(!request.isAnyDate());
        timeCheckBox.setChecked(!request.isAnyTime());

        if (dateButton != null)
            dateButton.setEnabled(dateCheckBox.isChecked());
        if (timeButton != null)
            timeButton.setEnabled(timeCheckBox.isChecked());

        // The date/time controller refreshes only when a controller exists and the request holds a
        // date.
        if (requestView != null && request.getDate() != null)
            requestView.update();

        if (stopInput != null)
            stopInput.setText(request.getStop() != null ? request.getStop().getName() : "");

        // Checked only when the country option is on and the request currently holds a country
        // filter.
        if (countryCheckBox != null)
            countryCheckBox.setChecked(countryFilter != null && request.getCountryFilter() != null);
    }

    @Override
    public View getInputView()
    {
        return inputView;
    }

    @Override
    public void updateHeader()
    {
        super.updateHeader();
        updateViews();
    }

    public void search(boolean offline)
    {
        // Only a non-empty train name starts a search; otherwise a toast reports incomplete input.
        if (getRequest().getTrainName().length() > 0)
        {
            // The task runs on its own thread, and its callback carries the offline flag so the
            // overview search later uses the same mode.
            RequestTask searchThread = new RequestTask(getActivity(),
                    screen.getNavigator(), screen.getProfile(), getRequest(),
                    new RequestResultCallback(this, offline), this, screen.getNavigator().getCurrentScreen());
            new Thread(searchThread).start();
        } else {
            ViewUtils.showToast(screen.getMainActivity(), getContext().getString(R.string.haf_incomplete_input), true);
        }
    }

    public de.talnolor.data.request.trainsearch.TrainSearchRequest getRequest()
    {
        return request;
    }

    public void setRequest(@NonNull de.talnolor.data.request.trainsearch.TrainSearchRequest r)
    {
        // When views already exist, the controller is rebuilt around the new request and the
        // widgets are refreshed; otherwise onCreateView picks up the request later.
        request = r;

        if (inputView != null)
        {
            requestView = new RequestDateTimeController(screen, this, request);
            updateViews();
        }
    }

    private void bindListeners()
    {
        // The watcher is created once and removed before being added again, so repeated
        // onCreateView calls do not stack duplicate watchers on startInput.
        if (textWatcher == null)
        {
            textWatcher = new InputTextWatcher(this);
        }

        startInput.removeTextChangedListener(textWatcher);
        startInput.addTextChangedListener(textWatcher);

        // Each setter below replaces any earlier listener, so new instances on every bind take the
        // place of the old ones.
        if (stopInput != null)
            stopInput.setOnClickListener(new StopClickListener(this));

        if (clearStopButton != null)
            clearStopButton.setOnClickListener(new ClearStopListener(this));

        if (dateCheckBox != null)
            dateCheckBox.setOnClickListener(new DateCheckListener(this));

        if (timeCheckBox != null)
            timeCheckBox.setOnClickListener(new TimeCheckListener(this));

        if (timeNowButton != null)
            timeNowButton.setOnClickListener(new TimeNowListener(this));

        if (countryCheckBox != null)
            countryCheckBox.setOnClickListener(new CountryCheckListener(this));

        if (searchButton != null)
            searchButton.setOnSearchListener(new SearchButtonListener(this));
    }
}
