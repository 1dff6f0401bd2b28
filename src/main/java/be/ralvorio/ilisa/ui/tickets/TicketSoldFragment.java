/*
 * Shows the outcome of a ticket purchase and runs its last backend step: opened with a card brand
 * or to restore a saved ticket, it completes the sale, otherwise it asks for the SMS to be resent.
 * Arguments are read in onCreate, the backend call starts in onViewCreated, and the response
 * arrives through onBackEndEventOccured, which fills in the confirmation text and the detail
 * button. On success the mTicketGenerated flag is set, which adds the sold menu and enables the
 * detail button. A failed sale returns to payment method selection, or, for a restored ticket,
 * clears the saved-ticket preferences and pops back.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.DismissTicketEvent;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanCompleteSalesPaymentLoaded;
import be.ralvorio.ilisa.events.ShowTicketDetailEvent;
import be.ralvorio.ilisa.events.SuccesResendSmsTransactionLoaded;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.ui.tickets.form.TicketFormFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketPaymentMethodeFragment;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.FragmentUtil;
import be.ralvorio.ilisa.util.formatter.DecimalFormatter;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

public class TicketSoldFragment extends TicketBaseFragment {


    /**
     * Argument keys; the card brand key is stored only when a brand is given.
     */
    private static final String KEY_ARGS_TICKET = "be.ralvorio.ilisa.ticket";
    private static final String KEY_ARGS_RESTORING_SAVED_TICKET = "be.ralvorio.ilisa.ticket.restoring.saved.ticket";
    private static final String KEY_ARGS_CREDITCARD_BRAND = "be.ralvorio.ilisa.ticket.creditcard.brand";
    /**
     * Used only to derive the currency code for analytics; the Belgian Dutch locale gives EUR.
     */
    private Locale locale = new Locale("nl", "BE");

    /**
     * Set from the arguments in onCreate and read by the backend callbacks, the analytics logging
     * and the detail listener.
     */
    Ticket mTicket;
    /**
     * Null when no card brand was passed, which means a resend-SMS case unless a saved ticket is
     * being restored.
     */
    private String mCreditcardBrand;

    /**
     * Creates a new instance of {@link TicketSoldFragment}.
     *
     * @param ticket The {@link Ticket} to be showed inside this fragment.
     */
    public static Fragment getInstance(Ticket ticket) {
        // With no card brand and no restore, onViewCreated resends the SMS instead of completing a
        // sale.
        return getInstance(ticket, null);
    }

    public static Fragment getInstance(Ticket ticket, String creditcardBrand) {
        return getInstance(ticket, creditcardBrand, false);
    }

    public static Fragment getInstance(Ticket ticket, String creditcardBrand, boolean restoringSavedTicket) {
        TicketSoldFragment instance = new TicketSoldFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_ARGS_TICKET, ticket);
        args.putBoolean(KEY_ARGS_RESTORING_SAVED_TICKET, restoringSavedTicket);
        // Because the key is stored only for a non-null brand, containsKey in onCreate can tell
        // the two cases apart.
        if (creditcardBrand != null) {
            args.putString(KEY_ARGS_CREDITCARD_BRAND, creditcardBrand);
        }
        instance.setArguments(args);

        return instance;
    }

    /**
     * Determines whether or not this fragment was freshly booked, or is restoring a previously
     * saved ticket.
     */
    private boolean isRestoringSavedTicket;

    /**
     * Returns the position of the specified substring in the given string.
     *
     * @param fullString the original {@code String} to search in.
     * @param subString  the {@code String} to search for.
     * @param fromIndex  the starting index for the search.
     * @return the index of the first occurrence of the substring, or -1 if there isn't such an
     * occurrence or one of the strings is null.
     */
    public static int indexOf(final String fullString, final String subString, final int fromIndex) {
        // A null on either side gives -1 rather than throwing.
        if (fullString == null || subString == null) {
            return -1;
        } else if (subString.length() == 0 && fromIndex >= fullString.length()) { // JDK: fullString: hoi, ""
            return fullString.length();
        } else {
            // All other cases follow String.indexOf, which treats a negative fromIndex as 0.
            return fullString.indexOf(subString, fromIndex);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_ticket_sold;
    }

    /**
     * Reached for a failed completion or any ErrorLoaded while restoring; the flag is cleared
     * first so later events no longer take the restore path.
     */
    private void failedRestoringTicket() {
        // restoring saved ticket failed, completed sales transaction and sms send failed...
        isRestoringSavedTicket = false;

        // reset ticket state so the user can try to purchase it again manually, or re-use the search form.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().remove("pref_saved_ticket")
                .apply();

        // Both preference writes use apply, which saves in the background, so the dialog below
        // does not wait for them.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().putBoolean("pref_attempted_auto_restore", false)
                .apply();

        // The dialog cannot be cancelled, so leaving this screen goes through the OK button, which
        // pops the back stack.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.attention)
                .setMessage(R.string.restore_ticket_failed)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // remove ticket sold fragment from the view stack, so user is back to the search form
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onBackEndEventOccured(Object event) {
        // Both response types share the handling below; only a completion whose isSucces is false
        // counts as a failure, and a resend event always takes the success branch.
        if (event instanceof MilanCompleteSalesPaymentLoaded || event instanceof SuccesResendSmsTransactionLoaded) {
            ///////////////////////////////////////////////////////////////////////////////////////
            // Complete sale transaction with MilanCompleteSalesPaymentLoaded response
            ///////////////////////////////////////////////////////////////////////////////////////
            boolean paymentFatalFail = event instanceof MilanCompleteSalesPaymentLoaded && !((MilanCompleteSalesPaymentLoaded) event).isSucces();
            if (paymentFatalFail) {
                // Without a context there is nothing to show a toast or dialog in, so the failure
                // is ignored.
                if (getContext() == null) {
                    return;
                }

                if (isRestoringSavedTicket) {
                    failedRestoringTicket();
                } else {
                    // payment failed, go back to payment method selection page,
                    // where the user will be presented with the option to try again, or cancel...
                    Toast.makeText(getContext(), getString(R.string.payment_exception), Toast.LENGTH_LONG).show();
                    Fragment fragment = TicketPaymentMethodeFragment.newInstance();
                    FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), fragment, false);
                }

            } else { // Success...
                // Checked before getView and getActivity are used, since both are unavailable once
                // the fragment is no longer added.
                if (!isAdded()) {
                    return;
                }

                View rootView = getView();
                // Set before the menu is invalidated so the rebuilt menu includes the sold actions
                // and the detail button starts responding.
                mTicketGenerated = true;
                getActivity().supportInvalidateOptionsMenu(); // refresh menu to show the sold actions

                TextView text_line_one = (TextView) rootView.findViewById(R.id.text_line_one);
                // A completed sale shows the formatted price, card brand and order id; a resent
                // SMS shows the order id with an empty second argument.
                text_line_one.setText(
                        (event instanceof MilanCompleteSalesPaymentLoaded) ?
                                new SpannableStringBuilder(String.format(getString(R.string.label_ticket_sold), DecimalFormatter.format(mTicket.getTotalPrice()), mCreditcardBrand, mTicket.getOrderId()))
                                : new SpannableStringBuilder(String.format(getString(R.string.label_ticket_resend), mTicket.getOrderId(), ""))
                );
                text_line_one.setVisibility(View.VISIBLE);

                TextView text_line_two = (TextView) rootView.findViewById(R.id.text_line_two);
                // link the help phone number in the text
                text_line_two.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                // The help number is placed in the text and becomes a tappable link because the
                // auto-link mask is set before setText.
                text_line_two.setText(String.format(getString(R.string.label_ticket_sold2), getString(R.string.label_telephone_help)));
                text_line_two.setVisibility(View.VISIBLE);
                Button btn_details = (Button) rootView.findViewById(R.id.btn_show_details);
                btn_details.setVisibility(View.VISIBLE);
                // The listener ignores clicks until mTicketGenerated is true, which it now is.
                btn_details.setOnClickListener(mShowDetailTicketListener);

                View progressWrapper = rootView.findViewById(R.id.progress_wrapper);
                // The progress view is hidden once the response text is on screen.
                progressWrapper.setVisibility(View.GONE);


            }
        } else if (event instanceof ErrorLoaded && isRestoringSavedTicket) {
            // While restoring, any backend error takes the same failure path as a failed
            // completion.
            failedRestoringTicket();
        } else {
            // All other events, including errors outside a restore, keep the base class handling.
            super.onBackEndEventOccured(event);
        }
    }

    /**
     * Back posts a dismiss aimed at the overview fragment, identified by its class name, instead
     * of returning to the previous step.
     */
    public void onBackPressed() {
        // remove all the entries until overview
        eventBus.post(new DismissTicketEvent(TicketOverviewFragment.class.getName()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called; the sold menu is added only after a success
        // event.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // getInstance always supplies arguments, including the ticket.
        if (args != null) {
            mTicket = (Ticket) getArguments().getSerializable(KEY_ARGS_TICKET);
            isRestoringSavedTicket = getArguments().getBoolean(KEY_ARGS_RESTORING_SAVED_TICKET);

            if (args.containsKey(KEY_ARGS_CREDITCARD_BRAND)) {
                mCreditcardBrand = args.getString(KEY_ARGS_CREDITCARD_BRAND);
            }
            // Any ticket detail carried in the serialized ticket is cleared before the sale is
            // completed or the SMS resent.
            if (mTicket.getTicketDetail() != null)
                mTicket.setTicketDetail(null);
        }
    }

    /**
     * False until a success event arrives; it gates both the sold menu and the detail button.
     */
    boolean mTicketGenerated = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Before success only the base menu entries are shown.
        if (mTicketGenerated) inflater.inflate(R.menu.menu_sold, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tickets_sold, container, false);
        // Created here because onViewCreated, which runs after onCreateView, logs the purchase
        // with it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(v.getContext());
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_add) {
            // The add action dismisses back to the ticket form; the overview action dismisses back
            // to the overview.
            eventBus.post(new DismissTicketEvent(TicketFormFragment.class.getName()));
            return true;
        } else if (item.getItemId() == R.id.menu_action_overview) {
            eventBus.post(new DismissTicketEvent(TicketOverviewFragment.class.getName()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private final View.OnClickListener mShowDetailTicketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTicket != null && mTicketGenerated) {
                // The smartphone ticket is cleared before the ticket is handed to the activity for
                // the detail screen.
                mTicket.setSmartphoneTicket(null);
                getTicketActivity().setTicket(mTicket);
                eventBus.post(new ShowTicketDetailEvent());
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A card brand means a new payment to finalize, and a restore also needs the sale
        // completed; any other case only resends the SMS. The backend answer is handled in
        // onBackEndEventOccured.
        if (mCreditcardBrand != null || isRestoringSavedTicket) {
            TicketService.onCompleteSalePaymentMilan(view.getContext(), mTicket);
            showPaymentSuccesDialog(view.getContext());

            String travelClass = mTicket.getMilanTravelClasses().getTravelClass();
            // "FirstClass" maps to "1"; any other class value maps to "2".
            travelClass = travelClass.equals("FirstClass") ? "1" : "2";
            String itineraries = mTicket.getMilanItineraries().getItineraryId();
            // "ReturnTrip" is logged as round trip; every other itinerary id counts as a single
            // trip.
            itineraries = itineraries.equals("ReturnTrip") ? "round trip" : "single trip";

            // Add cart for purchased item
            // [START]
            Bundle cart = new Bundle();
            // Product information
            cart.putDouble(FirebaseAnalytics.Param.VALUE, mTicket.getTotalPrice());
            // With the nl-BE locale this yields the code EUR.
            cart.putString(FirebaseAnalytics.Param.CURRENCY,
                    String.valueOf(NumberFormat.getCurrencyInstance(locale).getCurrency().getCurrencyCode()));

            cart.putString(FirebaseAnalytics.Param.START_DATE, DateUtil.format(mTicket.getDate(), DateUtil.DateType.SHORT_BACKEND, null));

            // Without a return date the end date is logged as "N/A".
            cart.putString(FirebaseAnalytics.Param.END_DATE, mTicket.getReturnDate() == null ?
                    "N/A" :
                    DateUtil.format(mTicket.getReturnDate(), DateUtil.DateType.SHORT_BACKEND, null));

            // Number of passengers
            cart.putLong("number_of_passengers", mTicket.getCount());
            // Official one way trip
            cart.putString("origin_destination", mTicket.getOfficialDepartureStationName() + " - " + mTicket.getOfficialArrivalStationName());
            // Travel class (first or 2nd)
            cart.putString("travel_class", travelClass);
            // Travel type (single trip or round trip)
            cart.putString("travel_type", itineraries);
            // Get product ID
            cart.putString(FirebaseAnalytics.Param.ITEM_ID, mTicket.getMilanProduct().getDescriptionEN());
            // Log the purchase.
            mFirebaseAnalytics.logEvent("ecommerce_purchase", cart);
            // [END]

            // Remember that the user has purchased a ticket in the app.
            PreferenceManager.getDefaultSharedPreferences(view.getContext())
                    .edit().putBoolean("purchased_ticket_before", true)
                    .apply();
            // Set to "yes" at the same moment as the stored preference, so analytics records the
            // same fact.
            mFirebaseAnalytics.setUserProperty("purchased_ticket_before", "yes");
        } else {
            // When opened with no card brand and no restore, the fragment only asks for the SMS to
            // be sent again.
            TicketService.onResendSms(getActivity(), mTicket);
        }
    }

    private void showPaymentSuccesDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_message_payment_autorized)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

}
