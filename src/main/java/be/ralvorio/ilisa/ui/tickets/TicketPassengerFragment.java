/*
 * Builds the passenger form of the ticket flow: a fixed layout of passenger rows is cut down to
 * the requested count, prefilled from the ticket's passengers or the buyer, and given name
 * suggestions from the device contacts when READ_CONTACTS is granted. The count and the
 * pop-back-stack flag come from the arguments bundle, and onViewCreated reads them before building
 * the rows. Each non-buyer row gets a LookUpListener, and its contact pick comes back through
 * onActivityResult with the row index as request code. On confirm, the validator turns the visible
 * rows into passengers, which are either written back to the ticket before popping or posted on
 * the event bus.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.PassengerCompletedEvent;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.ui.widget.PassengerView;
import be.ralvorio.ilisa.util.validator.PassengerViewValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link Fragment} subclass to show a {@link be.ralvorio.ilisa.ui.widget.PassengerView}s.
 * <p/>
 * Use the {@link TicketPassengerFragment#getInstance} factory method to create
 * an instance of this fragment.
 */
public class TicketPassengerFragment extends TicketBaseFragment {

    /**
     * Argument keys; the count and the pop flag are read back in onViewCreated.
     */
    private static final String KEY_COUNT_PASSENGER = "be.ralvorio.ilisa.ticket.passenger.count";
    private static final String KEY_POP_BACK_STACK = "be.ralvorio.ilisa.ticket.passengers";
    private static final String KEY_POSSIBLE_PASSSENGERS = "be.ralvorio.ilisa.ticket.passengers.possible";

    /**
     * Number of passenger rows to show; rows at index mCount and above are hidden, and a count of
     * zero hides every row.
     */
    private int mCount;
    /**
     * True when editing an existing ticket: confirm then stores the passengers on the ticket and
     * pops this fragment instead of posting an event, and the title switches to the alter text.
     */
    private boolean mPopBackStack;
    /**
     * Passengers used to prefill rows, taken from the ticket or, when it has none, a single entry
     * built from the buyer.
     */
    private List<Passenger> mPassengers;

    /**
     * Container whose direct children are the passenger rows; a child's index doubles as the
     * request code for its contact pick.
     */
    private ViewGroup mPassengerViewGroup;
    /**
     * Only the visible rows, in layout order; the validator checks exactly these on confirm.
     */
    private List<PassengerView> mPassengerViews;

    /**
     * Creates a new instance of {@link TicketPassengerFragment}.
     */
    public static Fragment getInstance(int count, List<Passenger> passengers) {
        // Defaults to the add flow, so confirm posts a PassengerCompletedEvent rather than popping
        // back.
        return getInstance(count, passengers, false);
    }

    /**
     * Creates a new instance of {@link TicketPassengerFragment}.
     */
    public static Fragment getInstance(int count, List<Passenger> passengers, boolean popBackStack) {
        TicketPassengerFragment instance = new TicketPassengerFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_POP_BACK_STACK, popBackStack);
        args.putInt(KEY_COUNT_PASSENGER, count);
        // The list is cast to Serializable, so callers must pass a serializable List such as
        // ArrayList, or the cast throws ClassCastException.
        args.putSerializable(KEY_POSSIBLE_PASSSENGERS, (Serializable) passengers);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected int getTitleResource() {
        return mPopBackStack ? R.string.title_alter_passenger : R.string.title_add_passenger;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are row indexes passed by LookUpListener, and row 0 (the buyer) never gets
        // a listener, so only codes 1 to 5 are handled and the contact data goes to the row that
        // asked; a cancelled pick leaves the row as it was.
        if (requestCode >= 1 && requestCode <= 5 && resultCode == Activity.RESULT_OK) {
            ((PassengerView) mPassengerViewGroup.getChildAt(requestCode)).setSelectedContactInformation(getActivity(), data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the confirm action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_confirm, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tickets_passenger_form, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_confirm) {
            // validate returns null when a visible row fails, and then nothing else happens while
            // the item still reports as handled, so the user stays on the form.
            PassengerViewValidator validator = new PassengerViewValidator(mPassengerViews);
            List<Passenger> validPassengers = validator.validate();
            if (validPassengers != null) {
                // Swaps the confirm icon for a progress bar while the result is handed on.
                MenuItemCompat.setActionView(item, R.layout.widget_progressbar);
                if (mPopBackStack) {
                    getTicketActivity().getTicket().setPassengers(validPassengers);
                    // The ticket is updated before popping so the new passenger list is in place
                    // by the time this fragment leaves the stack.
                    getFragmentManager().popBackStackImmediate();
                } else {
                    // In the add flow this fragment does not navigate itself; whoever handles the
                    // event decides the next step.
                    eventBus.post(new PassengerCompletedEvent(validPassengers));
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * To register the {@link android.view.View.OnClickListener} with the {@link PassengerView}.
     *
     * @param rootView The root view of this {@link Fragment}
     * @param context  The {@link Context} necessary for the functionality.
     */
    private void onPassengerViewCreated(View rootView, Context context) {
        // Passengers already on the ticket take precedence over the buyer fallback, so reopening
        // the form shows the earlier entries.
        mPassengers = getTicketActivity().getTicket().getPassengers();
        if (mPassengers == null) {
            // it might have happened that user didn't fill at all the details
            mPassengers = new ArrayList<>();
            Buyer buyer = getTicketActivity().getTicket().getBuyer();
            // The buyer becomes passenger 0, matching the read-only first row.
            mPassengers.add(new Passenger(buyer.getFirstName(), buyer.getLastName(), buyer.getEmail(), buyer.getBirthday()));
        }
        mPassengerViewGroup = (ViewGroup) rootView.findViewById(R.id.passengers);

        mPassengerViews = new ArrayList<>();

        // LinkedHashSet drops duplicate names while keeping the order in which the contacts query
        // returned them.
        Set<String> first_names = new LinkedHashSet<>();
        Set<String> last_names = new LinkedHashSet<>();
        // Without READ_CONTACTS both sets stay empty and the adapters offer no suggestions, but
        // the form still works.
        if (checkPermission(getTicketActivity())) {
            ContentResolver cr = rootView.getContext().getContentResolver();
            // Selects only structured-name rows from the contacts data table.
            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{},
                    ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
            while (cursor.moveToNext()) {
                // TODO check exact the data fields!
                String given_name = cursor.getString(cursor.getColumnIndex("data2"));
                if (given_name != null) {
                    first_names.add(given_name);
                }

                String middle_name = cursor.getString(cursor.getColumnIndex("data5"));
                String family_name = cursor.getString(cursor.getColumnIndex("data3"));
                // Middle and family name are joined with a space, so middle name "de" and family
                // name "Smet" suggest "de Smet"; a family name alone is used as is.
                if (middle_name != null && family_name != null) {
                    last_names.add(middle_name + " " + family_name);
                } else if (family_name != null) {
                    last_names.add(family_name);
                }
            }
            // Releases the cursor once every row has been read.
            cursor.close();
        }

        // One adapter per field, shared by every non-buyer row.
        NameAdapter firstNameAdapter = new NameAdapter(context, first_names);
        NameAdapter lastNameAdapter = new NameAdapter(context, last_names);

        PassengerView passengerView;
        View view;
        // Only PassengerView children are configured; any other child keeps its index and is
        // skipped, so indexes stay aligned with request codes.
        for (int i = 0; i < mPassengerViewGroup.getChildCount(); i++) {
            view = mPassengerViewGroup.getChildAt(i);
            if (view instanceof PassengerView) {
                passengerView = (PassengerView) view;
                // Row 0 is read-only and has no contact button because it shows the buyer.
                if (i == 0) {
                    // this is the buyer
                    passengerView.setEnabled(false);
                    passengerView.setVisibilityButton(false);
                } else {
                    passengerView.getFirstNameView().setAdapter(firstNameAdapter);
                    passengerView.getLastNameView().setAdapter(lastNameAdapter);
                    // The row index is passed so the picked contact can be routed back to this row
                    // through onActivityResult.
                    passengerView.setOnClickListenerButton(new LookUpListener(this, i));
                }
                if (i < mCount) {
                    //TODO make this more flexible, so that passengers can be added easily
                    try {
                        // When the list has fewer entries than i, get throws and the row is left
                        // blank for the user; with a count of 3 and only the buyer stored, rows 1
                        // and 2 stay empty.
                        Passenger passenger = mPassengers.get(i);
                        passengerView.setFirstName(passenger.getFirstName());
                        passengerView.setLastName(passenger.getLastName());
                    } catch (Exception e) {
                        //this is the a passenger which doesn't have any information
                    }
                    // Only rows below the count go to the validator, so hidden rows are never
                    // checked.
                    mPassengerViews.add(passengerView);
                    // With one passenger no ordinal header is shown; with three, the headers read
                    // 1, 2 and 3.
                    if (mCount > 1) {
                        // otherwise there is no need to show the ordinal
                        passengerView.setHeaderPosition(i + 1);
                    }
                } else {
                    // GONE also frees the layout space the hidden row would take.
                    passengerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values must be set before onPassengerViewCreated, which uses the count to hide rows
        // and the flag for the title and confirm path.
        this.mCount = getArguments().getInt(KEY_COUNT_PASSENGER);
        this.mPopBackStack = getArguments().getBoolean(KEY_POP_BACK_STACK);

        onPassengerViewCreated(view, view.getContext());
    }

    public static boolean checkPermission(final Context context) {
        // Shared by the contact-suggestion setup and LookUpListener; true only when READ_CONTACTS
        // is granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adapter to fill the input fields with suggestions.
     */
    public static class NameAdapter extends ArrayAdapter<String> {

        private final LayoutInflater mInflater;

        public NameAdapter(Context context, Set<String> objects) {
            // The set is copied into a list because ArrayAdapter needs indexed items; the
            // LinkedHashSet order is kept.
            super(context, R.layout.list_item_station, new ArrayList<>(objects));
            mInflater = LayoutInflater.from(context);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewCache viewCache;

            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_station, parent, false);
            }
            // The tag holds a ViewCache, so findViewById runs once per row view rather than on
            // every bind.
            viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }

            // A null item leaves whatever text the recycled view already had.
            if (getItem(position) != null) {
                viewCache.mTitleView.setText(getItem(position));
            }

            return convertView;
        }
    }

    /**
     * Helper class to improve the performance.
     */
    private static class ViewCache {
        /**
         * The suggestion text view, found once when the row view is first bound.
         */
        final TextView mTitleView;

        ViewCache(View view) {
            mTitleView = (TextView) view.findViewById(R.id.list_item_station);
        }
    }

    /**
     * Click handler for a row's contact button: it opens the contact picker, or asks for
     * READ_CONTACTS when that is not granted.
     */
    public static class LookUpListener implements View.OnClickListener {

        /**
         * Row index, reused as the request code so onActivityResult can find the row.
         */
        private final int index;
        private final Fragment fragment;

        public LookUpListener(Fragment fragment, int i) {
            this.index = i;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (checkPermission(v.getContext())) {
                Intent contactIntent = new Intent(Intent.ACTION_PICK);
                contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                // Started from the fragment rather than the activity, so the result is delivered
                // to the fragment's onActivityResult.
                fragment.startActivityForResult(contactIntent, index);
            } else {
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity to request the permission from, so the click
                // is dropped.
                if (activity == null) {
                    // user did quit without giving permission...
                    return;
                }

                // request permission
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        12345);
            }
        }
    }

}
