/*
 * Form for entering or editing the ticket buyer's greeting, names, email and birthday. The
 * arguments carry an optional buyer to prefill and a flag that selects edit mode. onCreate reads
 * them, onViewCreated binds and fills the widgets, and the confirm menu item validates the form.
 * In edit mode the validated buyer replaces the ticket's buyer and matching passengers, then the
 * fragment pops itself; otherwise a BuyerAddedEvent is posted on the bus. The birthday is a
 * one-item spinner, and a tap or D-pad centre on it opens a date picker.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.BuyerAddedEvent;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.ui.widget.FloatLabelLayout;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.ViewUtils;
import be.ralvorio.ilisa.util.validator.BuyerViewValidator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketBuyerFragment extends TicketBaseFragment implements View.OnKeyListener,View.OnTouchListener {
    private static final String KEY_BUYER = "be.ralvorio.ilisa.ticket.buyer";
    private static final String KEY_POP_BACK_STACK = "be.ralvorio.ilisa.ticket.buyer.pop";
    private Buyer mBuyer;
    private Spinner mGreetingWidget;
    private EditText mFirstNameWidget;
    private EditText mLastNameWidget;
    private EditText mEmailWidget;
    /**
     * Holds a single date string, empty when no birthday is set; handleDate and the validator read
     * it back as the selected item.
     */
    Spinner mDateWidget;
    private ScrollView mScrollView;
    /**
     * True in edit mode; it picks the "alter" title and makes confirm update the ticket in place
     * and pop the back stack instead of posting an event.
     */
    private boolean popBackStack = false;
    /**
     * Set only when a buyer was passed in; its names pick out which passengers to replace on
     * confirm.
     */
    private Buyer mOldBuyer;
    public static Fragment getInstance(Buyer buyer) {
        return getInstance(buyer, false);
    }

    public static Fragment getInstance(Buyer buyer, boolean pop) {
        Fragment fragment = new TicketBuyerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_BUYER, buyer);
        arguments.putBoolean(KEY_POP_BACK_STACK, pop);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getTitleResource() {
        if (popBackStack) {
            return R.string.title_alter_buyer;
        } else {
            return R.string.title_add_buyer;
        }
    }

    private void handleDate(View v) {
        String date = (String) mDateWidget.getSelectedItem();
        Calendar dateToShow;
        if (date == "") {
            dateToShow = Calendar.getInstance();
        } else {
            dateToShow = DateUtil.deformat(date, DateType.SHORT);
        }
        // When a date is chosen, the spinner gets a new one-item adapter holding that date in
        // short format, which is how the selection is stored.
        DateUtil.showDatePicker(v.getContext(), dateToShow.getTime(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Date date = DateUtil.convertToDate(year, month, day);
                mDateWidget.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, new String[]{DateUtil.format(date, DateType.SHORT)}));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Needs the arguments set by getInstance; without them getArguments() returns null and
        // this line throws.
        popBackStack = getArguments().getBoolean(KEY_POP_BACK_STACK);
        // We might or might not get a buyer
        mBuyer = (Buyer) getArguments().getSerializable(KEY_BUYER);
        // With no buyer passed in, an empty Buyer lets the prefill code null-check each field, and
        // mOldBuyer stays null.
        if(mBuyer == null) {

            mBuyer = new Buyer();
        } else {
            mOldBuyer = mBuyer;
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void onCreateBirthDayView(View rootView, Bundle savedInstanceState) {
        final FloatLabelLayout birthdayWrapper = (FloatLabelLayout) rootView.findViewById(R.id.buyer_birthday_wrapper);
        birthdayWrapper.showLabel(getString(R.string.label_date_of_birth));
        birthdayWrapper.setBackgroundResource(R.drawable.default_selector);
        // Both the wrapper and the spinner send touch and key events to this fragment, so either
        // one opens the date picker.
        birthdayWrapper.setOnTouchListener(this);
        birthdayWrapper.setOnKeyListener(this);

        mDateWidget = (Spinner) rootView.findViewById(R.id.buyer_birthday);
        mDateWidget.setOnTouchListener(this);
        mDateWidget.setOnKeyListener(this);

        // The spinner always holds exactly one entry: an empty string when no birthday is known,
        // otherwise the birthday in short format.
        if (mBuyer.getBirthday() == null) {
            mDateWidget.setAdapter(new ArrayAdapter<>(rootView.getContext(),
                    android.R.layout.simple_spinner_item,
                    new String[]{""}));
        } else {
            mDateWidget.setAdapter(new ArrayAdapter<>(rootView.getContext(),
                    android.R.layout.simple_spinner_item,
                    new String[]{DateUtil.format(mBuyer.getBirthday(), DateType.SHORT)}));
        }
    }

    private void onCreateContactDetails(View rootView, Bundle savedInstanceState) {
        mEmailWidget = (EditText) rootView.findViewById(R.id.buyer_email);
        if (mBuyer.getEmail() != null) {
            mEmailWidget.setText(mBuyer.getEmail());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_confirm, menu);
    }

    private void onCreatePersonalDetailsView(View rootView, Bundle savedInstanceState) {
        FloatLabelLayout greetingWrapper = (FloatLabelLayout) rootView.findViewById(R.id.buyer_greeting_wrapper);
        greetingWrapper.showLabel(getString(R.string.label_greeting));
        mGreetingWidget = (Spinner) rootView.findViewById(R.id.buyer_greeting);

        mFirstNameWidget = (EditText) rootView.findViewById(R.id.buyer_first_name);
        // The first name always takes focus. The keyboard opens only when the name is empty, and
        // an existing name gets its cursor placed at the end.
        mFirstNameWidget.requestFocus();
        if (mBuyer.getFirstName() != null) {
            mFirstNameWidget.setText(mBuyer.getFirstName());
            mFirstNameWidget.setSelection(mBuyer.getFirstName().length());
        } else {
            ViewUtils.openKeyBoard(mFirstNameWidget);
        }
        mLastNameWidget = (EditText) rootView.findViewById(R.id.buyer_last_name);
        if (mBuyer.getLastName() != null) {
            mLastNameWidget.setText(mBuyer.getLastName());
        }

        onCreateBirthDayView(rootView, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_buyer_form, container, false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleDate(v);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_confirm == item.getItemId()) {
            // Errors from an earlier attempt are cleared before validating; a null result leaves
            // the form open with nothing saved.
            ViewUtils.removeEditTextErrors((ViewGroup) getView());

            Buyer buyer = new BuyerViewValidator(getTicketActivity(), mScrollView, mGreetingWidget,
                            mFirstNameWidget, mLastNameWidget, mEmailWidget, mDateWidget).validate();


            if (buyer != null) {
                if (popBackStack) {
                    getTicketActivity().getTicket().setBuyer(buyer);
                    // Replace the passenger entries that matched the previous buyer
                    List<Passenger> passengers = getTicketActivity().getTicket().getPassengers();
                    // Each passenger whose first and last names match the previous buyer's,
                    // ignoring case, is replaced by a passenger built from the new buyer.
                    for (int i = 0; i < passengers.size(); i++) {
                        Passenger p = passengers.get(i);
                        if (p.getFirstName().equalsIgnoreCase(mOldBuyer.getFirstName())
                                && p.getLastName().equalsIgnoreCase(mOldBuyer.getLastName())) {
                            getTicketActivity().getTicket().getPassengers().set(i, new Passenger(buyer));
                        }
                    }

                    getFragmentManager().popBackStackImmediate();
                } else {
                    // In add mode the ticket is not changed here; the buyer is passed on only
                    // inside the posted BuyerAddedEvent.
                    eventBus.post(new BuyerAddedEvent(buyer));
                }

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release opens the picker and is consumed; other touch actions go on to the
        // view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleDate(v);
            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll view is kept because confirm passes it to the validator along with the form
        // widgets.
        mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
        onCreatePersonalDetailsView(view, savedInstanceState);
        onCreateContactDetails(view, savedInstanceState);
    }
}
