/*
 * Drives the ticket order form: each FormItemView row mirrors a field of the shared Ticket held by
 * TicketsActivity, and tapping a row either posts a selection event on the event bus or opens a
 * picker dialog. Results from the back end arrive through onBackEndEventOccured. The loaded
 * products, itineraries and travel classes are narrowed onto the ticket, and setTicket then
 * redraws every row from it. setTicket also starts follow-up service requests when the product, a
 * default date or the weekend return dates are still missing, and isGettingReturndates keeps
 * return-date requests from overlapping. The confirm item works in two steps: the first tap
 * validates and requests a price, which collapses the form, and the second posts AddBuyerEvent;
 * onBackPressed undoes the first step.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.AddBuyerEvent;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanPossibleReturnDatesLoaded;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanTicketPriceLoaded;
import be.ralvorio.ilisa.events.MilanTravelClassesLoaded;
import be.ralvorio.ilisa.events.PriceCodeDetailsLoaded;
import be.ralvorio.ilisa.events.ProductSelectedEvent;
import be.ralvorio.ilisa.events.ReturnDatesLoaded;
import be.ralvorio.ilisa.events.SelectDateEvent;
import be.ralvorio.ilisa.events.SelectProductTypeEvent;
import be.ralvorio.ilisa.events.SelectStationFromEvent;
import be.ralvorio.ilisa.events.SelectStationToEvent;
import be.ralvorio.ilisa.events.SelectTicketTypeEvent;
import be.ralvorio.ilisa.events.TicketPriceLoaded;
import be.ralvorio.ilisa.model.GeneralError;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.retrofitapi.IngenicoApiHelper;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.ItineraryTravelClasses;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.ui.picker.NumberPassengerPicker;
import be.ralvorio.ilisa.ui.picker.RangeDatePicker;
import be.ralvorio.ilisa.ui.widget.FormItemView;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;
import be.ralvorio.ilisa.util.TicketTypeUtil;
import be.ralvorio.ilisa.util.ViewUtils;
import be.ralvorio.ilisa.util.validator.TicketValidator;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

import com.squareup.otto.Subscribe;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class TicketFormFragment extends TicketFormBaseFragment implements View.OnClickListener {

    public final static String KEY_STATE_BOOLEAN = "be.ralvorio.ilisa.tickets.form.state";
    /**
     * Argument key under which newInstance stores the upgrade flag; onCreate reads it back into
     * isUpgrade.
     */
    private static final String KEY_UPGRADE = "be.ralvorio.lisa.android.key.upgrade";
    FormItemView btnDate;
    private FormItemView btnProduct, btnFromStation, btnToStation, btnDateReturn, btnType, btnPriceEach, btnPriceTotal, btnNumberPassenger, btnUpgradeClass;
    private LinearLayout classWrapper;
    private MenuItem menuItem;
    private View btnDateReturnDivider;
    /**
     * Rows handed to the base class through getColorizedElements. onViewCreated clears and refills
     * this list, so a recreated view never keeps references to old rows. onBackPressed puts back
     * the click listener and the default selector on each of them.
     */
    private final List<View> colorElements = new ArrayList<>();
    private boolean firstRun = true;
    /**
     * True while a request for possible weekend return dates is outstanding. setTicket checks it
     * before sending another request, and the MilanPossibleReturnDatesLoaded branch clears it.
     */
    private boolean isGettingReturndates = false;
    /**
     * Copy of the ticket's weekend flag, taken when the product row is tapped. If the ticket is no
     * longer a weekend ticket while this copy is true, setTicket resets the date to the first
     * possible date and clears the copy.
     */
    private boolean weekendFlag = false;
    /**
     * Holds the inverse of the last setInitLoading argument; onCreateOptionsMenu and onResume use
     * it to decide whether the confirm item shows a spinner.
     */
    private boolean isInitted = false;
    /**
     * Fixed locale for formatting prices and for the currency code logged with begin_checkout;
     * NumberFormat.getCurrencyInstance takes the currency from the locale's country, here the
     * euro.
     */
    private Locale locale = new Locale("nl", "BE");
    /**
     * Read from the arguments in onCreate and passed along in SelectTicketTypeEvent when the
     * ticket type row is tapped.
     */
    private boolean isUpgrade;

    /**
     * Puts the upgrade flag into the arguments bundle rather than a field, so the flag survives
     * when the system recreates the fragment from its arguments.
     */
    public static Fragment newInstance(boolean isUpgrade) {
        Fragment fragment = new TicketFormFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_UPGRADE, isUpgrade);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected List<View> getColorizedElements() {
        return colorElements;
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_your_yourney;
    }

    @Override
    public void onBackEndEventOccured(Object event) {
        // The superclass handles the event first; then the instanceof checks below are tried in
        // order and at most one branch runs.
        super.onBackEndEventOccured(event);
        if (event instanceof ProductSelectedEvent) {
            // A product choice redraws with state true; PriceCodeDetailsLoaded and the return-date
            // events redraw with state false.
            updateTicket(true);
        } else if (event instanceof PriceCodeDetailsLoaded) {
            updateTicket(false);
        } else if (event instanceof TicketPriceLoaded) {
            // A price has arrived: clear the spinner on the confirm item, redraw the rows and
            // collapse the form into its read-only overview.
            MenuItemCompat.setActionView(menuItem, null);
            setTicket(getTicketActivity().getTicket(), false);
            collapseUI(this.getView());
        } else if (event instanceof ReturnDatesLoaded) {
            // The return dates are back: stop the row's progress indicator, enable the row again
            // and redraw, which may pick a default return date.
            btnDateReturn.showProgress(false);
            btnDateReturn.setEnabled(true);
            updateTicket(false);
        } else if (event instanceof ErrorLoaded) {
            // menuItem stays null until onCreateOptionsMenu has run. Clearing validated makes the
            // next confirm tap start again from validation instead of posting AddBuyerEvent.
            if (menuItem != null) {
                MenuItemCompat.setActionView(menuItem, null);
            }
            getTicketActivity().getTicket().setValidated(false);
        } else if (event instanceof SelectDateEvent) {
            SelectDateEvent selectedDate = (SelectDateEvent) event;
            // Only the row text changes here. For an outbound date on a weekend ticket whose date
            // is valid, the possible return dates are requested again, because the request carries
            // the departure date.
            if (selectedDate.isReturnDate()) {
                btnDateReturn.setValue(DateUtil.format(selectedDate.getDate(), DateType.SHORT));
            } else {
                btnDate.setValue(DateUtil.format(selectedDate.getDate(), DateType.SHORT));
                Ticket ticket = getTicketActivity().getTicket();
                if (ticket.isWeekendFlag() && ticket.isDateValid()) {
                    isGettingReturndates = true;
                    TicketService.onGetPossibleReturnDatesMilan(getActivity(), ticket.getMilanProduct().getProductId(), ticket.getDateForBackend());
                }

            }
        } else if (event instanceof MilanProductWithDetailsLoaded) {
            // Loaded product details, itineraries and travel classes each go to their own handler
            // below.
            onMilanProductWithDetailsLoaded((MilanProductWithDetailsLoaded) event);
        } else if (event instanceof MilanTicketPriceLoaded) {
            MenuItemCompat.setActionView(menuItem, null);
            setTicket(getTicketActivity().getTicket(), false);
            collapseUI(this.getView());
        } else if (event instanceof MilanItinerariesLoaded){
            onMilanItinerariesLoaded((MilanItinerariesLoaded) event);
        } else if (event instanceof MilanTravelClassesLoaded){
            onMilanTravelClassesLoaded((MilanTravelClassesLoaded) event);
        } else if (event instanceof MilanPossibleReturnDatesLoaded){
            // Clearing the flag before redrawing lets setTicket request return dates again once
            // the date changes.
            isGettingReturndates = false;
            updateTicket(false);
        }
    }

    /**
     * Returns false when it handled the back press itself by reopening a validated, collapsed
     * form, and true when the caller should go back as usual. expandUi reopens the form. After 250
     * ms the delayed loop gives each row back its click listener and default selector, replacing
     * the grey background that setTicket applies to a validated form. The Handler runs that loop
     * on the looper of the thread that called this method.
     */
    public boolean onBackPressed() {
        Ticket ticket = getTicketActivity().getTicket();
        if (ticket.isValidated()) {
            expandUi(getView());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (View v : getColorizedElements()) {
                        v.setOnClickListener(TicketFormFragment.this);
                        v.setBackgroundResource(R.drawable.default_selector);
                    }
                }
            }, 250);
            MenuItemCompat.setActionView(menuItem, null);
            // Once validated is dropped, the next confirm tap validates and prices the ticket
            // again instead of posting AddBuyerEvent.
            ticket.setValidated(false);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. Most rows only post a selection event and leave the choosing to
        // the subscribers; the passenger count and both dates open dialogs right here.
        int id = v.getId();
        if (id == R.id.btn_product_type) {
            // The current weekend flag is stored so that setTicket can detect a switch from a
            // weekend product to a product without that flag.
            eventBus.post(new SelectProductTypeEvent());
            // used for getting dates.
            weekendFlag = getTicketActivity().getTicket().isWeekendFlag();

        } else if (id == R.id.btn_from_station) {
            eventBus.post(new SelectStationFromEvent());

        } else if (id == R.id.btn_to_station) {
            eventBus.post(new SelectStationToEvent());

        } else if (id == R.id.btn_upgrade_class) {
            eventBus.post(new UpgradeClassInfoEvent());

        } else if (id == R.id.btn_number_passengers) {

            // The passenger dialog starts at the ticket's current count. Only OK writes the picked
            // value back and redraws, and the redraw also trims the passenger list to the new
            // count. Cancel leaves the ticket unchanged.
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setInverseBackgroundForced(true);
            builder.setTitle(getString(R.string.ticket_form_number_of_passengers));
            final View alertLayoutNmbPass = NumberPassengerPicker.getPassengerNumberPickerLayout(v.getContext(),
                    getTicketActivity().getTicket().getCount());
            builder.setView(alertLayoutNmbPass);

            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            NumberPicker numberpicker = (NumberPicker) alertLayoutNmbPass.findViewById(R.id.numberPicker);
                            getTicketActivity().getTicket().setCount(numberpicker.getValue());
                            updateTicket(false);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (id == R.id.btn_date) {
            Ticket ticket = getTicketActivity().getTicket();
            // The tap does nothing unless the list of possible dates is non-empty, because
            // RangeDatePicker is built from that list.
            if (null != ticket.getPossibleDates() && ticket.getPossibleDates().size() > 0) {
                RangeDatePicker dialog = RangeDatePicker.getInstance(ticket.getPossibleDates(), ticket.getDate(), false);
                dialog.show(getFragmentManager(), "Dialog");
            }
        } else if (id == R.id.btn_date_return) {
            Ticket ticket = getTicketActivity().getTicket();
            // The return row is visible only once return dates are known (see setTicket); the last
            // argument marks this picker as the return-date picker.
            RangeDatePicker dialog = RangeDatePicker.getInstance(ticket.getReturnDates(), ticket.getReturnDate(), true);
            dialog.show(getFragmentManager(), "Dialog");

        } else if (id == R.id.btn_ticket_type) {
            eventBus.post(new SelectTicketTypeEvent(isUpgrade));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns on the options menu so the confirm item is created, then reads the upgrade flag.
        // When there are no arguments, isUpgrade keeps its default of false.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        firstRun = true;

        if (getArguments() != null) {
            isUpgrade = getArguments().getBoolean(KEY_UPGRADE, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_confirm, menu);
        // menuItem exists only from this point on, so the current init state is applied again to
        // show the spinner if loading has not finished.
        menuItem = menu.findItem(R.id.menu_confirm);
        setInitLoading(!isInitted);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tickets_form_overview, container, false);
        // The analytics instance is needed later by the confirm handler for the add_to_cart and
        // begin_checkout events.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
        // Restore the saved ticket
        IngenicoApiHelper.restoreSavedTicket(view.getContext());
        return view;
    }
    /**
     * Marked as an Otto subscriber and also reached from onBackEndEventOccured. Only the first
     * entry of the loaded list is used: it sets the ticket's weekend flag, its possible dates and
     * its product details. The form is then redrawn without animation, with state true only when a
     * product and its details are set and the ticket is not validated. A null list leaves
     * everything as it was.
     */
    @Subscribe
    public void onMilanProductWithDetailsLoaded(final MilanProductWithDetailsLoaded event) {
        MilanProductWithDetails milanProductWithDetails;
        if(event.getMilanProductWithDetails() != null){
            milanProductWithDetails = event.getMilanProductWithDetails().get(0);
            Ticket ticket = getTicketActivity().getTicket();
            ticket.setWeekendFlag(milanProductWithDetails.isWeekendTicket());
            ticket.setPossibleDates(milanProductWithDetails.getValidDates());
            ticket.setMilanProductWithDetails(milanProductWithDetails);
            setTicket(ticket,
                    ticket.getMilanProduct() != null && ticket.getMilanProductWithDetails() != null && !ticket.isValidated(),
                    false);
            getTicketActivity().setTicket(ticket);
            // Both requests go out together and their answers can come back in either order. For
            // that reason each handler keeps the type row spinning until the other half is filled
            // in.
            TicketService.onGetItinerariesMilan(getActivity(),false);
            TicketService.onGetTravelClassesMilan(getActivity(), false);
        }
    }
    /**
     * Picks the ticket's itinerary from the loaded list, limited to the types named in the
     * product's itinerary travel classes. The ticket's current itinerary wins if it is still
     * allowed; on a first load the SingleTrip entry is preferred; otherwise the first allowed
     * entry is taken. Example: loaded ReturnTrip, SingleTrip and no itinerary on the ticket yet,
     * with the product allowing only ReturnTrip: the candidate SingleTrip is not allowed, so
     * ReturnTrip is stored.
     */
    public void onMilanItinerariesLoaded(final MilanItinerariesLoaded event) {
        MilanItineraries milanItineraries;
        Ticket ticket = getTicketActivity().getTicket();
        // get(0) remains the candidate when no SingleTrip entry is present; if several entries
        // match, the last one wins.
        milanItineraries = event.getMilanItineraries().get(0);
        // keep only the itineraries allowed for the selected product
        if (ticket.getMilanProductWithDetails() != null && ticket.getMilanProductWithDetails().getItineraryTravelClasses() != null) {
            if (ticket.getMilanItineraries() == null) {
                for (int i = 0; i < event.getMilanItineraries().size(); i++) {
                    if (event.getMilanItineraries().get(i).itineraryId.equals("SingleTrip")) {
                        milanItineraries = event.getMilanItineraries().get(i);
                    }
                }
            } else {
                milanItineraries = ticket.getMilanItineraries();
            }
            ArrayList<MilanItineraries> milanItinerariesList = new ArrayList<>();

            // contains keeps an itinerary from being added twice when several travel-class entries
            // name the same type.
            for (MilanItineraries itineraries : event.getMilanItineraries()) {
                for (ItineraryTravelClasses itineraryTravelClasses : ticket.getMilanProductWithDetails().getItineraryTravelClasses()) {
                    if (TextUtils.equals(itineraries.getItineraryId(), itineraryTravelClasses.getType())
                            && !milanItinerariesList.contains(itineraries)) {
                        milanItinerariesList.add(itineraries);
                    }
                }
            }
            // contains compares with equals, so the candidate is replaced by the loaded object
            // that has the same id as the ticket's current itinerary.
            for (MilanItineraries itineraries : milanItinerariesList) {
                if (ticket.getMilanItineraries() != null) {
                    if (itineraries.getItineraryId().equals(ticket.getMilanItineraries().getItineraryId())) {
                        milanItineraries = itineraries;
                    }
                }
            }
            if (milanItinerariesList.contains(milanItineraries)) {
                ticket.setMilanItineraries(milanItineraries);
            } else if (milanItinerariesList.size() > 0) {
                ticket.setMilanItineraries(milanItinerariesList.get(0));
            } else {
                // When no itinerary is allowed at all, the candidate is still stored, so the
                // ticket never keeps an itinerary from an earlier product.
                ticket.setMilanItineraries(milanItineraries);
            }
            // If the travel classes have not arrived yet, the type row keeps spinning. Otherwise
            // both halves are known, so the type text is drawn and init loading ends.
            if (ticket.getMilanTravelClasses() == null) {
                btnType.showProgress(true);

            } else {
                String typeString = TicketTypeUtil.getTypeStringOverview(getActivity(), ticket);
                btnType.setValue(typeString);
                btnType.showProgress(false);
                setInitLoading(false);

            }
        }
    }

    /**
     * Picks the ticket's travel class. The first loaded entry is the starting candidate, and the
     * last entry flagged default replaces it. The list is then limited to the classes named in the
     * product's first itinerary travel-class entry, and the ticket's current class wins if it is
     * still allowed. Example: loaded SecondClass (default) and FirstClass, with only FirstClass
     * allowed: SecondClass is rejected and FirstClass is stored.
     */
    @Subscribe
    public void onMilanTravelClassesLoaded(final MilanTravelClassesLoaded event) {
        MilanTravelClasses milanTravelClasses;
        Ticket ticket = getTicketActivity().getTicket();
        if (event != null && event.getMilanTravelClasses() != null && ticket.getMilanProductWithDetails() != null
                && ticket.getMilanProductWithDetails().getItineraryTravelClasses() != null) {
            milanTravelClasses = event.getMilanTravelClasses().get(0);

            for (int i = 0; i < event.getMilanTravelClasses().size(); i++) {
                if (event.getMilanTravelClasses().get(i).isDefault()) {
                    milanTravelClasses = event.getMilanTravelClasses().get(i);
                }
            }

            ArrayList<MilanTravelClasses> milanTravelClassesList = new ArrayList<>();
            // Only the first itinerary entry's class list is consulted, whatever itinerary the
            // ticket has selected.
            ItineraryTravelClasses timeClasses = ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0);

            for (MilanTravelClasses milanTravelClassesOption : event.getMilanTravelClasses()) {
                for (int j = 0; j < timeClasses.getTravelClasses().size(); j++) {
                    if (TextUtils.equals(milanTravelClassesOption.getTravelClass(), timeClasses.getTravelClasses().get(j))
                            && !milanTravelClassesList.contains(milanTravelClassesOption)) {
                        milanTravelClassesList.add(milanTravelClassesOption);
                    }
                }
            }
            for (MilanTravelClasses milanTravelClassesOption : milanTravelClassesList) {
                if (ticket.getMilanTravelClasses() != null) {
                    if (milanTravelClassesOption.getTravelClass().equals(ticket.getMilanTravelClasses().getTravelClass())) {
                        milanTravelClasses = milanTravelClassesOption;
                    }
                }
            }
            // Same fallback order as for itineraries: the allowed candidate, else the first
            // allowed class, else the candidate anyway.
            if (milanTravelClassesList.contains(milanTravelClasses)) {
                ticket.setMilanTravelClasses(milanTravelClasses);
            } else if (milanTravelClassesList.size() > 0) {

                ticket.setMilanTravelClasses(milanTravelClassesList.get(0));
            } else {
                ticket.setMilanTravelClasses(milanTravelClasses);
            }

            // Works like the end of the itinerary handler, except that this side also switches
            // init loading back on while the itineraries are still pending.
            if (ticket.getMilanItineraries() == null) {
                btnType.showProgress(true);
                setInitLoading(true);
            } else {
                String typeString = TicketTypeUtil.getTypeStringOverview(getActivity(), ticket);
                btnType.setValue(typeString);
                btnType.showProgress(false);
                setInitLoading(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Confirm taps are ignored while the item shows an action view, that is the spinner during
        // init loading or a request in flight. The first tap on an unvalidated ticket validates
        // and prices it. A tap on a validated ticket posts AddBuyerEvent.
        if (R.id.menu_confirm == item.getItemId()) {
            Ticket ticket = getTicketActivity().getTicket();
            if (MenuItemCompat.getActionView(item) == null) {
                if (!ticket.isValidated()) {
                    TicketsActivity activity = getTicketActivity();

                    TicketValidator ticketValidator = new TicketValidator(activity.getTicket(), getActivity());
                    ValidationResult result = ticketValidator.validate();
                    if (ValidationResultType.SUCCESS == result.getValidationResultType()) {
                        // validated is set before the price arrives; if pricing fails, the
                        // ErrorLoaded branch clears it again.
                        ticket.setValidated(true);
                        MenuItemCompat.setActionView(menuItem, R.layout.widget_progressbar);
                        TicketService.onGetTicketPricesMilan(activity.getApplicationContext(), activity.getTicket());
                        // add to cart tracking
                        String class_text;
                        // For analytics, FirstClass maps to "1" and any other class to "2";
                        // ReturnTrip maps to round trip and any other itinerary to single trip.
                        // These lines read the travel class, the itinerary and the product
                        // directly.
                        if (ticket.getMilanTravelClasses().getTravelClass().equals("FirstClass")) {
                            class_text = "1";
                        } else {
                            class_text = "2";
                        }
                        String type_text;
                        if (ticket.getMilanItineraries().getItineraryId().equals("ReturnTrip")) {
                            type_text = "round trip";
                        } else {
                            type_text = "single trip";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", ticket.getMilanProduct().getDescriptionEN());
                        bundle.putString("origin_destination", ticket.getOfficialDepartureStationName() + " - " + ticket.getOfficialArrivalStationName());
                        bundle.putString("start_date", DateUtil.format(ticket.getDate(), DateType.SHORT_BACKEND, null));
                        // A ticket without a return date logs "N/A" as its end date.
                        bundle.putString("end_date", ticket.getReturnDate() == null ? "N/A" : DateUtil.format(ticket.getReturnDate(), DateType.SHORT_BACKEND, null));
                        bundle.putLong("number_of_passengers", ticket.getCount());
                        bundle.putString("travel_class", class_text);
                        bundle.putString("travel_type", type_text);
                        mFirebaseAnalytics.logEvent("add_to_cart", bundle);

                    } else {
                        // A failed validation shows the validator's message through an ErrorLoaded
                        // event on the bus and leaves the ticket unvalidated.
                        String message = activity.getString(result.getValidationMessage().getResourceId());
                        eventBus.post(new ErrorLoaded(new GeneralError(message)));
                    }

                } else {
                    // begin_checkout logs the same fields as add_to_cart, plus the currency code
                    // of the fixed locale and the total price.
                    MenuItemCompat.setActionView(menuItem, R.layout.widget_progressbar);
                    eventBus.post(new AddBuyerEvent());
                    // add tracking for checkout start
                    String class_text;
                    if (ticket.getMilanTravelClasses().getTravelClass().equals("FirstClass")) {
                        class_text = "1";
                    } else {
                        class_text = "2";
                    }
                    String type_text;
                    if (ticket.getMilanItineraries().getItineraryId().equals("ReturnTrip")) {
                        type_text = "round trip";
                    } else {
                        type_text = "single trip";
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", ticket.getMilanProduct().getDescriptionEN());
                    bundle.putString("origin_destination", ticket.getOfficialDepartureStationName() + " - " + ticket.getOfficialArrivalStationName());
                    bundle.putString("start_date", DateUtil.format(ticket.getDate(), DateType.SHORT_BACKEND, null));
                    bundle.putString("end_date", ticket.getReturnDate() == null ? "N/A" : DateUtil.format(ticket.getReturnDate(), DateType.SHORT_BACKEND, null));
                    bundle.putLong("number_of_passengers", ticket.getCount());
                    bundle.putString("travel_class", class_text);
                    bundle.putString("travel_type", type_text);
                    bundle.putString("currency", String.valueOf(NumberFormat.getCurrencyInstance(locale).getCurrency().getCurrencyCode()));
                    bundle.putDouble("value", ticket.getTotalPrice());
                    mFirebaseAnalytics.logEvent("begin_checkout", bundle);
                }
            }
            return true;
        }

        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        firstRun = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        Ticket ticket = getTicketActivity().getTicket();
        // setInitLoading(!isInitted) leaves isInitted unchanged and only brings the spinner in
        // line with it. Each resume then redraws the whole form without animation, with state true
        // only when a product is set and the ticket is not validated.
        setInitLoading(isInitted ? false : true);
        setTicket(ticket, ticket.getMilanProduct() != null && !ticket.isValidated(), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds each row, makes this fragment its click listener and collects it for colouring.
        // The two price rows get no listener, so they only display values. The station rows show
        // "-" until a station is set.
        colorElements.clear();

        btnProduct = (FormItemView) view.findViewById(R.id.btn_product_type);
        btnProduct.setOnClickListener(this);
        colorElements.add(btnProduct);

        btnFromStation = (FormItemView) view.findViewById(R.id.btn_from_station);
        btnFromStation.setHint("-");
        btnFromStation.setOnClickListener(this);
        colorElements.add(btnFromStation);

        btnToStation = (FormItemView) view.findViewById(R.id.btn_to_station);
        btnToStation.setHint("-");
        btnToStation.setOnClickListener(this);
        colorElements.add(btnToStation);

        btnNumberPassenger = (FormItemView) view.findViewById(R.id.btn_number_passengers);
        btnNumberPassenger.setOnClickListener(this);
        colorElements.add(btnNumberPassenger);

        btnDate = (FormItemView) view.findViewById(R.id.btn_date);
        btnDate.setOnClickListener(this);
        colorElements.add(btnDate);

        btnDateReturn = (FormItemView) view.findViewById(R.id.btn_date_return);
        // The divider is shown and hidden together with the return row through
        // setBtnReturnVisibility.
        btnDateReturnDivider = view.findViewById(R.id.btn_date_return_divider);
        btnDateReturn.setOnClickListener(this);
        colorElements.add(btnDateReturn);

        btnType = (FormItemView) view.findViewById(R.id.btn_ticket_type);
        btnType.setOnClickListener(this);
        colorElements.add(btnType);

        btnPriceEach = (FormItemView) view.findViewById(R.id.btn_ticket_price_single);
        colorElements.add(btnPriceEach);

        btnPriceTotal = (FormItemView) view.findViewById(R.id.btn_ticket_price_total);
        colorElements.add(btnPriceTotal);

    }

    /**
     * Keeps the return-date row and its divider in the same visibility state.
     */
    private void setBtnReturnVisibility(int visibility) {
        btnDateReturn.setVisibility(visibility);
        btnDateReturnDivider.setVisibility(visibility);
    }


    /**
     * Fills the form with the data of the ticket.
     *
     * @param state the state of the ticket
     */
    public void setTicket(final Ticket ticket, boolean state) {
        // Delegates with animate set to true.
        setTicket(ticket, state, true);
    }

    /**
     * Fills the form with the data of the ticket. Include
     * the option to make the collapse animated
     *
     * @param state   state the state of the ticket
     * @param animate <code>true</code> if the collapse of the form must be animated, <code>false</code> otherwise.
     */
    @SuppressLint("ResourceAsColor")
    public void setTicket(final Ticket ticket, boolean state, boolean animate) {

        // Get langauge code, except for departure, arrival station which uses name.
        if (ticket.getMilanProduct() != null) {
            // The product row shows the description in the app's current language, trimmed.
            LanguageCode languageCode = LanguageUtil.getLanguageCode(getActivity());
            btnProduct.setValue(ticket.getMilanProduct().getDescription(languageCode).trim());
            btnProduct.showProgress(false);

        } else {
            // With no product yet, the product list is requested, and every redraw without a
            // product repeats that request.
            TicketService.onGetProductsMilan(getActivity(), false);
        }

        if (ticket.getDepartureStation() != null) {
            // The official station name takes precedence over the station's own name when both are
            // present; the same rule applies to the arrival station.
            if (ticket.getOfficialDepartureStationName() == null) {
                btnFromStation.setValue(ticket.getDepartureStation().name.trim());
            } else {
                btnFromStation.setValue(ticket.getOfficialDepartureStationName().trim());
            }
        }
        if (ticket.getArrivalStation() != null) {
            if (ticket.getOfficialArrivalStationName() == null) {
                btnToStation.setValue(ticket.getArrivalStation().name.trim());
            } else {
                btnToStation.setValue(ticket.getOfficialArrivalStationName().trim());
            }
        }

        // A count of zero or less leaves the row and the passenger list untouched. Otherwise
        // surplus passengers are removed from the end: with 4 passengers and a count of 2, indexes
        // 3 and then 2 are removed, leaving the first two.
        if (ticket.getCount() > 0) {
            if(ticket.getPassengers() != null && ticket.getPassengers().size() > ticket.getCount() ){
                for (int i = ticket.getPassengers().size() - 1; i >= ticket.getCount(); i--) {
                    ticket.getPassengers().remove(i);
                }
            }
            btnNumberPassenger.setValue(String.valueOf(ticket.getCount()));
        }

        if (ticket.getMilanProduct() != null) {
            if (ticket.getDate() != null) {
                // Check if the date is valid, setting the default date and getting the return days back if they were false.
                if (ticket.getPossibleDates() != null && ticket.getPossibleDates().size() > 0
                        && (!ticket.isDateValid() || (!ticket.isWeekendFlag() && weekendFlag))) {
                    // The date is reset to the first possible date when it is invalid, or when the
                    // ticket just left a weekend product. Return dates are then requested again if
                    // a weekend ticket has none yet and no request is pending, or if the known
                    // return dates do not contain the new date.
                    weekendFlag = false;
                    ticket.setDate(ticket.getPossibleDates().get(0));
                    // Example: known return dates d1 and d2, with the date reset to d0, which is
                    // in neither. The list no longer fits and is fetched again for d0.
                    if ((ticket.isWeekendFlag() && !isGettingReturndates && ticket.getReturnDates() == null)
                            || (ticket.getReturnDates() != null && !ticket.getReturnDates().contains(ticket.getDate()))) {
                        isGettingReturndates = true;
                        TicketService.onGetPossibleReturnDatesMilan(getActivity(), ticket.getMilanProduct().getProductId(), ticket.getDateForBackend());
                    }
                } else if (ticket.isDateValid() && !isGettingReturndates && ticket.isWeekendFlag() && ticket.getReturnDates() == null) {
                    // A valid date on a weekend ticket without return dates also triggers a
                    // request, unless one is already pending.
                    isGettingReturndates = true;
                    TicketService.onGetPossibleReturnDatesMilan(getActivity(), ticket.getMilanProduct().getProductId(), ticket.getDateForBackend());
                }

                btnDate.setValue(DateUtil.format(ticket.getDate(), DateType.SHORT));
            } else {
                // With no date, the default is set in a runnable posted to the date row: the first
                // possible date, or today when none are known. The row text is set in the same
                // runnable.
                btnDate.post(new Runnable() {
                    public void run() {
                        if (null != ticket.getPossibleDates() && ticket.getPossibleDates().size() > 0) {
                            ticket.setDate(ticket.getPossibleDates().get(0));
                        } else {
                            ticket.setDate(new Date());
                        }
                        btnDate.setValue(DateUtil.format(ticket.getDate(), DateType.SHORT));
                    }
                });
            }
        }

        // If the date isnt valid set the first date as default if possible if ticket is a weekend flag and we get values of the return dates back.
        if (ticket.isWeekendFlag() && ticket.getReturnDates() != null) {
            // For a weekend ticket with known return dates, the row is first made visible but
            // disabled and not clickable.
            setBtnReturnVisibility(View.VISIBLE);
            btnDateReturn.setEnabled(false);
            btnDateReturn.setClickable(false);
            // An invalid return date is replaced by the first allowed one, or set to null when the
            // list is empty.
            if (!ticket.isReturnDateValid()) {
                if (ticket.getReturnDates().size() > 0) {
                    ticket.setReturnDate(ticket.getReturnDates().get(0));
                } else {
                    ticket.setReturnDate(null);
                }
            }
            // only display it when there if a return date or if we have 2 return date (multiple possible) for clarity on orderform.
            if ((ticket.getReturnDate() != null && !ticket.getReturnDate().equals(ticket.getDate())) || (ticket.getReturnDates().size() > 1)) {
                // The row shows a notice string followed by the formatted return date. Example: a
                // single allowed return date equal to the outbound date hides the row, while two
                // allowed dates keep it shown.
                btnDateReturn.setValue(getActivity().getString((R.string.weekend_return_date_notice)) + "\n" + DateUtil.format(ticket.getReturnDate(), DateType.SHORT));
                if(View.GONE == btnDateReturn.getVisibility()){
                    setBtnReturnVisibility(View.VISIBLE);
                }
            } else {
                setBtnReturnVisibility(View.GONE);
            }
        } else {
            setBtnReturnVisibility(View.GONE);
        }
        // force the class and return values to be consistent with the available options.
        if (ticket.getFirstClass() != null && ticket.getReturnTicket() != null) {

            // This block runs only when both the class flag and the return flag are set. The class
            // flips when the chosen class offers neither a single nor a return option. Example:
            // first class is chosen but the product offers only a second-class single, so
            // firstClass becomes false.
            if (ticket.getFirstClass().equals(true)) {
                if (!ticket.isFirstClassSingle() && !ticket.isFirstClassReturn()) {
                    ticket.setFirstClass(false);
                }

            } else {
                if (!ticket.isSecondClassSingle() && !ticket.isSecondClassReturn()) {
                    ticket.setFirstClass(true);
                }
            }

            // The return flag is then checked against both classes. Example: return is chosen but
            // no class offers a return, so the ticket switches to single.
            if (ticket.getReturnTicket().equals(true)) {
                if (!ticket.isFirstClassReturn() && !ticket.isSecondClassReturn()) {
                    ticket.setReturnTicket(false);
                }
            } else {
                if (!ticket.isFirstClassSingle() && !ticket.isSecondClassSingle()) {
                    ticket.setReturnTicket(true);
                }
            }

            // The type text needs either both the travel class and the itinerary, or the product
            // details; without them the type row keeps spinning.
            if ((ticket.getMilanTravelClasses() != null && ticket.getMilanItineraries() != null) || ticket.getMilanProductWithDetails() != null) {
                String typeString = TicketTypeUtil.getTypeStringOverview(getActivity(), ticket);
                btnType.setValue(typeString);
                btnType.showProgress(false);
            } else {
                btnType.showProgress(true);
            }
        }

        // Prices are formatted in the fixed locale. For a price of 0 or -1 the row is not updated
        // and keeps whatever it showed before.
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        String priceEach = format.format(ticket.getTicketPrice());
        if (ticket.getTicketPrice() != 0 && ticket.getTicketPrice() != -1) {
            btnPriceEach.setValue(priceEach);

        }
        String priceTotal = format.format(ticket.getTotalPrice() );
        if (ticket.getTotalPrice() != 0 && ticket.getTotalPrice() != -1) {
            btnPriceTotal.setValue(priceTotal);
        }

        // A validated ticket collapses the form and greys out its widgets. The animate flag
        // chooses between the two forms of collapseUI.
        if (ticket.isValidated()) {
            if (animate) {
                collapseUI(getView(), false);
            } else {
                collapseUI(getView(), false, 0);
            }
            ViewUtils.setFormWidgetBackgroundColor((ViewGroup) getView(), R.color.alternative_grey);
        }
    }

    /**
     * Update the data of the station in the form.
     *
     * @param ticket - the ticket with the specific data.
     */
    public void updateStation(Ticket ticket) {
        // Uses the same station text rules as setTicket, to redraw only the two station rows.
        if (ticket.getDepartureStation() != null) {
            if (ticket.getOfficialDepartureStationName() == null) {
                btnFromStation.setValue(ticket.getDepartureStation().name.trim());
            } else {
                btnFromStation.setValue(ticket.getOfficialDepartureStationName().trim());
            }
        }
        if (ticket.getArrivalStation() != null) {
            if (ticket.getOfficialArrivalStationName() == null) {
                btnToStation.setValue(ticket.getArrivalStation().name.trim());
            } else {
                btnToStation.setValue(ticket.getOfficialArrivalStationName().trim());
            }
        }
    }

    /**
     * Show a progressbar where the update is performed.
     *
     * @param fromStation - <code>true</code> for the departure station, <code>false</code> for the arrival station.
     */
    public void updateStationLoader(boolean fromStation) {

        // The isAdded check skips the call while the fragment is not attached to its activity.
        if (isAdded()) {
            if (fromStation) {
                btnFromStation.showProgress(true);
            } else {
                btnToStation.showProgress(true);
            }
        }
    }

    /**
     * Update the ticket and the views.
     *
     * @param state - the state passed on to the form.
     */
    public void updateTicket(boolean state) {
        // Always redraws with animation enabled, through the two-argument setTicket.
        setTicket(getTicketActivity().getTicket(), state);


    }

    /**
     * Set the loading state of ticket.
     *
     * @param loading - if the apps is still loading.
     */
    private void setInitLoading(boolean loading) {
        // isInitted is updated even before the menu exists, so onCreateOptionsMenu can apply it
        // later. While the spinner action view is set, onOptionsItemSelected ignores confirm taps.
        isInitted = !loading;
        if (menuItem != null) {
            if (loading) {
                MenuItemCompat.setActionView(menuItem, R.layout.widget_progressbar);
            } else {
                MenuItemCompat.setActionView(menuItem, null);
            }
        }
    }





}
