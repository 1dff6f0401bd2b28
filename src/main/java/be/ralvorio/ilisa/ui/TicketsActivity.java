/*
 * Drives the ticket purchase screens by handling Otto @Subscribe user events and backend replies.
 * The handlers update the shared mTicket, call TicketService for more data, and swap or update
 * fragments through FragmentUtil. An order begins in initialTicket, which requests products,
 * travel classes and itineraries. It then moves through the buyer, passenger and confirmation
 * screens to a sale transaction, which opens a payment web view and parks the ticket as JSON in
 * pref_saved_ticket. A successful payment completion inserts the ticket into the Tickets content
 * provider. A parked ticket is restored by alternating, through the pref_attempted_auto_restore
 * flag, between a backend completion attempt and showing the sold screen directly.
 */
package be.ralvorio.ilisa.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.AddBuyerAfterUpgradeWarningEvent;
import be.ralvorio.ilisa.events.AddBuyerEvent;
import be.ralvorio.ilisa.events.AlterBuyerEvent;
import be.ralvorio.ilisa.events.AlterPassengerEvent;
import be.ralvorio.ilisa.events.BuyUpgradeTicketEvent;
import be.ralvorio.ilisa.events.BuyerAddedEvent;
import be.ralvorio.ilisa.events.ChosePaymentMethodEvent;
import be.ralvorio.ilisa.events.DismissTicketEvent;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.InfoSalesEvent;
import be.ralvorio.ilisa.events.InfoTicketEvent;
import be.ralvorio.ilisa.events.InfoTravelEvent;
import be.ralvorio.ilisa.events.MilanCompleteSalesPaymentLoaded;
import be.ralvorio.ilisa.events.MilanDisplayStationNameLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanOfficialStationNameLoaded;
import be.ralvorio.ilisa.events.MilanPaymentMethodsLoaded;
import be.ralvorio.ilisa.events.MilanPossibleReturnDatesLoaded;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanProductsLoaded;
import be.ralvorio.ilisa.events.MilanQuerySavedTicketLoaded;
import be.ralvorio.ilisa.events.MilanResolveOfficialStationEvent;
import be.ralvorio.ilisa.events.MilanResolveStationEvent;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.events.MilanSmartphoneTicketLoaded;
import be.ralvorio.ilisa.events.MilanTicketPriceLoaded;
import be.ralvorio.ilisa.events.MilanTravelClassesLoaded;
import be.ralvorio.ilisa.events.OfficialStationNameByLanguageLoaded;
import be.ralvorio.ilisa.events.OrderNewTicketEvent;
import be.ralvorio.ilisa.events.PassengerCompletedEvent;
import be.ralvorio.ilisa.events.PriceCodeDetailsLoaded;
import be.ralvorio.ilisa.events.PriceCodeListLoaded;
import be.ralvorio.ilisa.events.PrivacyPolicyEvent;
import be.ralvorio.ilisa.events.ProductSelectedEvent;
import be.ralvorio.ilisa.events.ResolveStationEvent;
import be.ralvorio.ilisa.events.ReturnDatesLoaded;
import be.ralvorio.ilisa.events.SaveSaleTransactionLoaded;
import be.ralvorio.ilisa.events.SelectDateEvent;
import be.ralvorio.ilisa.events.SelectProductTypeEvent;
import be.ralvorio.ilisa.events.SelectStationFromEvent;
import be.ralvorio.ilisa.events.SelectStationToEvent;
import be.ralvorio.ilisa.events.SelectTicketTypeEvent;
import be.ralvorio.ilisa.events.ShowTicketDetailEvent;
import be.ralvorio.ilisa.events.StationListLoaded;
import be.ralvorio.ilisa.events.SuccesResendSmsTransactionLoaded;
import be.ralvorio.ilisa.events.SuccesSaleTransactionLoaded;
import be.ralvorio.ilisa.events.SuccesTicketDetailLoaded;
import be.ralvorio.ilisa.events.TicketPriceLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.model.Product;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.retrofitapi.IngenicoApiHelper;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.ElisaPriceCodeDetails;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.service.model.MilanPaymentMethod;
import be.ralvorio.ilisa.service.model.MilanPossibleReturnDates;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.MilanSaleMobileTransaction;
import be.ralvorio.ilisa.service.model.MilanTicketPrice;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.service.model.SaleTransaction;
import be.ralvorio.ilisa.service.model.TicketData;
import be.ralvorio.ilisa.storage.sharedprefs.BuyerStorage;
import be.ralvorio.ilisa.ui.state.ApplicationFlowState;
import be.ralvorio.ilisa.ui.tickets.TicketBuyerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketConfirmTravellersFragment;
import be.ralvorio.ilisa.ui.tickets.TicketDetailFragment;
import be.ralvorio.ilisa.ui.tickets.TicketOverviewFragment;
import be.ralvorio.ilisa.ui.tickets.TicketPassengerFragment;
import be.ralvorio.ilisa.ui.tickets.TicketSoldFragment;
import be.ralvorio.ilisa.ui.tickets.TicketWebViewFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketFormFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketPaymentMethodeFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketProductSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketStationSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketTypeSelectFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketUpgradeClassInfoFragment;
import be.ralvorio.ilisa.ui.tickets.form.UpgradeClassInfoEvent;
import be.ralvorio.ilisa.ui.tickets.form.WebviewPaymentFragment;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.FragmentUtil;
import be.ralvorio.ilisa.util.HttpUtil;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;
import be.ralvorio.ilisa.util.UIUtils;

import com.squareup.otto.Subscribe;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.talnolor.navdrawer.NavDrawerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TicketsActivity extends LisaFragmentActivity {

    /**
     * onResume compares the launch intent's action only against this value; any other non-null
     * action opens the order form, so INTENT_ACTION_NEW is never compared by name.
     */
    public static final String INTENT_ACTION_OVERVIEW = "be.ralvorio.ilisa.tickets.overview";
    public static final String INTENT_ACTION_NEW = "be.ralvorio.ilisa.tickets.new";

    /**
     * Both station extras must be present and must pass checkStationId (both 9 characters, or both
     * 7 and then prefixed) before they are resolved; one extra alone is ignored.
     */
    public static final String INTENT_EXTRAS_DEPARTURE_STATION_ID =
            "be.ralvorio.ilisa.ticket.extra.station.departure.id";
    public static final String INTENT_EXTRAS_ARRIVAL_STATION_ID =
            "be.ralvorio.ilisa.ticket.extra.station.arrival.id";
    /**
     * Parsed with DateUtil.deformat as DateType.SHORT; a null or empty value keeps today's date
     * set by initialTicket.
     */
    public static final String INTENT_EXTRAS_TRAVEL_DATE = "be.ralvorio.ilisa.ticket.extra.date.travel";

    public static final int PAYMENT_REQUEST_CODE = 123;

    /**
     * Bundle key under which onSaveInstanceState stores mTicket and onCreate reads it back when
     * the intent carries no data URI.
     */
    private static final String KEY_TICKET = "be.ralvorio.ilisa.tickets.savedinstancestate.ticket";

    @SuppressWarnings("unused")
    private static final int VISA = 1;
    @SuppressWarnings("unused")
    private static final int AMEX = 2;
    @SuppressWarnings("unused")
    private static final int MASTERCARD = 3;
    @SuppressWarnings("unused")
    private static final int PAYPAL = 4;
    @SuppressWarnings("unused")
    private static final int BANCONTACT = 5;
    @SuppressWarnings("unused")
    private static final int BELFIUS = 6;
    @SuppressWarnings("unused")
    private static final int ING = 7;
    @SuppressWarnings("unused")
    private static final int KBC = 8;

    /**
     * True only while an automatic restore of a parked ticket is pending; onErrorLoaded then calls
     * IngenicoApiHelper.restoreSavedTicket once and clears it.
     */
    private boolean showRestorationDialogOnBackendError;
    /**
     * Ticket read back from the pref_saved_ticket JSON. While non-null, onErrorLoaded shows no
     * warning and back on the detail screen pops instead of finishing. A new Milan payment clears
     * it.
     */
    private Ticket savedTicket;
    /**
     * Non-null only during the automatic restore, which also tells
     * onMilanCompleteSalesPaymentLoaded that its reply answers that restore.
     */
    private ProgressDialog progressDialog;
    /**
     * Normalised ids from the intent extras; once checkStationId has set them, later
     * initialTicket(true) calls skip the station extras.
     */
    private String departureStationId;
    private String arrivalStationId;
    LanguageCode languageCode;
    /**
     * Cached from the last official station list so that onMilanTicketPriceLoaded can turn the
     * price's station ids into localized names.
     */
    private List<MilanOfficialStation> milanOfficialStations;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Launches this activity with the overview action, which onResume turns into
     * TicketOverviewFragment when no content exists yet.
     */
    public static void startActivityTicketsOverview(Context context) {
        Intent intent = new Intent(context, TicketsActivity.class);
        intent.setAction(INTENT_ACTION_OVERVIEW);
        context.startActivity(intent);
    }
    /**
     * Assigned in onResume; handlers that use this field instead of getSupportFragmentManager()
     * depend on onResume having run first.
     */
    FragmentManager mFragmentManager;
    /**
     * Cleared only around the full pop in onDismissTicket, so that emptying the stack there does
     * not finish the activity.
     */
    boolean mShouldKillActivity = true;
    /**
     * Recomputed from mTicket when the buyer step starts; onPassengersCompleted pops as many
     * entries as this state dictates.
     */
    private ApplicationFlowState mTicketFlowState = ApplicationFlowState.NEW_BUYER_NEW_PASSENGERS;
    private List<MilanPaymentMethod> milanPaymentMethods;
    /**
     * Finishes the activity as soon as the back stack reaches zero entries, unless
     * mShouldKillActivity has been cleared for a deliberate full pop.
     */
    private final FragmentManager.OnBackStackChangedListener mBackstackListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (mFragmentManager.getBackStackEntryCount() == 0
                            && mShouldKillActivity) {
                        TicketsActivity.this.finish();
                    }
                }
            };

    /**
     * The order under construction, shared by every handler and exposed to fragments through
     * getTicket. Most handlers dereference it without a null check, so initialTicket, setTicket or
     * the saved state must have set it first.
     */
    Ticket mTicket;


    public Ticket getTicket() {
        return mTicket;
    }


    /**
     * Resets mTicket to today, one traveller and a single second-class trip, attaches any saved
     * buyer, and fires the initial product, travel-class and itinerary requests when online. With
     * firstStart true it also applies the launch intent's station and date extras. The replies
     * flagged as initial calls are handled by onMilanProductsLoaded and
     * onMilanTravelClassesLoaded.
     */
    private void initialTicket(boolean firstStart) {
        mTicket = new Ticket();
        mTicket.setDate(Calendar.getInstance().getTime());
        mTicket.setCount(1);
        mTicket.setReturnTicket(false);
        mTicket.setFirstClass(false);
        mTicket.setSecondClassSingle(true);
        languageCode = LanguageUtil.getLanguageCode(this);

        if (HttpUtil.isNetworkAvaillable(getApplicationContext())) {
            TicketService.onGetProductsMilan(this, true);
        }

        Buyer savedBuyer = BuyerStorage.getSavedBuyer(this);
        if (savedBuyer != null)
            mTicket.setBuyer(savedBuyer);

        if (firstStart) {
            Intent i = getIntent();
            if (i != null) {
                Bundle extras = i.getExtras();
                // A successful checkStationId leaves both ids non-null, so later firstStart calls
                // skip the extras; after a failed check both stay null and the error dialog can
                // appear again.
                if (extras != null
                        && departureStationId == null && arrivalStationId == null) {
                    if (extras.containsKey(INTENT_EXTRAS_ARRIVAL_STATION_ID) &&
                            extras.containsKey(INTENT_EXTRAS_DEPARTURE_STATION_ID)) {
                        if (checkStationId(extras
                                        .getString(INTENT_EXTRAS_ARRIVAL_STATION_ID),
                                extras.getString(INTENT_EXTRAS_DEPARTURE_STATION_ID))) {
                            // Departure and arrival are resolved separately; the boolean passed to
                            // onResolveStationMilan is true for departure and false for arrival,
                            // the same split onStationResolvedMilan reads from isFromStation.
                            FragmentUtil.updateStationFormFragmentLoader(
                                    getSupportFragmentManager(), true);
                            TicketService.onResolveStationMilan(this, departureStationId,
                                    true);
                            FragmentUtil.updateStationFormFragmentLoader(
                                    getSupportFragmentManager(), true);
                            TicketService.onResolveStationMilan(this, arrivalStationId, false);
                        } else {

                            // Shown when the two ids are neither both 9 nor both 7 characters
                            // long; OK only closes it, and the ticket keeps no preset stations.
                            AlertDialog.Builder b = new AlertDialog.Builder(this);
                            b.setTitle(R.string.attention);
                            b.setMessage(R.string.station_id_error);
                            b.setCancelable(true);
                            b.setPositiveButton("OK", new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            b.show();
                        }
                    }
                    // The date extra is applied whether or not the station extras were accepted.
                    if (extras.containsKey(INTENT_EXTRAS_TRAVEL_DATE)) {

                        String deformattedDate = extras.getString(INTENT_EXTRAS_TRAVEL_DATE);
                        if (deformattedDate != null && deformattedDate.length() > 0) {
                            // Overrides the today value set at the top of this method.
                            mTicket.setDate(DateUtil.deformat(deformattedDate, DateType.SHORT).getTime());
                        }
                    }
                }
            }
        }
        // Travel classes are requested as an initial call, so the reply only fills in the default
        // class when the ticket has none.
        if (HttpUtil.isNetworkAvaillable(getApplicationContext())) {
            TicketService.onGetTravelClassesMilan(this, true);
            TicketService.onGetItinerariesMilan(this, true);
        }
    }

    /**
     * Accepts a pair of ids only when both have the same accepted length: 9 characters are kept as
     * is, and 7 get a "10" prefix, so "1234567" becomes "101234567". Mixed or other lengths return
     * false and leave the fields untouched. Arrival comes first in the parameter list.
     */
    private boolean checkStationId(String arrivalStation, String departureStation) {
        if (arrivalStation.length() == 9 && departureStation.length() == 9) {
            this.departureStationId = departureStation;
            this.arrivalStationId = arrivalStation;
        } else if (arrivalStation.length() == 7 && departureStation.length() == 7) {
            this.departureStationId = "10" + departureStation;
            this.arrivalStationId = "10" + arrivalStation;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Persists the buyer when the user opted in to saving personal data, otherwise strips buyer
     * and passengers from the ticket; OpaId and Id are copied only when both are present.
     */
    @Subscribe
    public void onAcceptConditions(SaveSaleTransactionLoaded reply) {
        if (reply.isSavePersonalData()) {
            BuyerStorage.setSavedBuyer(this, mTicket.getBuyer());
        } else {
            mTicket.setBuyer(null);
            mTicket.setPassengers(null);
        }

        SaleTransaction saleTransaction = reply.getSaleTransaction();
        if (saleTransaction != null && saleTransaction.OpaId != null
                && saleTransaction.Id != null) {
            mTicket.setOpaID(saleTransaction.OpaId);
            mTicket.setOrderId(saleTransaction.Id);
        }
    }

    /**
     * Starts payment for the first transaction in the reply, so the list must hold at least one
     * entry. Order id, html and brand go onto the ticket, the payment web view opens with them,
     * and the ticket JSON is parked for onMilanQuerySavedTicketLoaded.
     */
    @Subscribe
    public void onAcceptConditionsMilan(MilanSaleMobileTransactionLoaded reply) {
        if (reply.getMilanSaleMobileTransaction() != null) {
            MilanSaleMobileTransaction sale = reply.getMilanSaleMobileTransaction().get(0);
            mTicket.setOrderId(sale.getOrderId());
            mTicket.setHtml(sale.getHtml());
            mTicket.setCreditCardBrand(sale.getBrand());
            // Clearing savedTicket re-enables warnings in onErrorLoaded and makes back on the
            // detail screen finish rather than pop.
            savedTicket = null;

            Fragment fragment = WebviewPaymentFragment.newInstance(sale.getBrand(),
                    sale.getHtml(), sale.getActionUrl());
            FragmentUtil.switchContent(getSupportFragmentManager(), fragment, true);
            mTicket.getOrderId();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Removed again by onMilanCompleteSalesPaymentLoaded after a successful completion.
            preferences.edit().putString("pref_saved_ticket", mTicket.toJson()).apply();
        }
    }

    /**
     * Starts the buyer step: with no buyer the buyer form opens, otherwise the existing buyer (for
     * example one from BuyerStorage) goes straight on as if just entered.
     */
    @Subscribe
    public void onAddBuyer(AddBuyerEvent event) {
            // The flow state is taken before any buyer or passenger screen is pushed, so it
            // matches the pops that onPassengersCompleted later performs.
            mTicketFlowState = ApplicationFlowState.getCurrentFlow(mTicket);

            if (mTicket.getBuyer() == null) {
                Fragment fragment = TicketBuyerFragment.getInstance(mTicket.getBuyer());
                FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
            }
            else {
                onBuyerAdded(new BuyerAddedEvent(mTicket.getBuyer()));
            }
    }

    /**
     * Same routing as onAddBuyer, reached from the upgrade warning instead.
     */
    @Subscribe
    public void onAddBuyerAfterUpgradeWarning(AddBuyerAfterUpgradeWarningEvent event) {

            mTicketFlowState = ApplicationFlowState.getCurrentFlow(mTicket);
            if (mTicket.getBuyer() == null) {
                Fragment fragment = TicketBuyerFragment.getInstance(mTicket.getBuyer());
                FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
            }
            else {
                onBuyerAdded(new BuyerAddedEvent(mTicket.getBuyer()));
            }
    }

    /**
     * Reopens the buyer form in edit mode (second argument true) on the current buyer.
     */
    @Subscribe
    public void onAlterBuyer(AlterBuyerEvent event) {
        Fragment fragment = TicketBuyerFragment.getInstance(mTicket.getBuyer(), true);
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Reopens the passenger form in edit mode with the ticket's count and known passengers.
     */
    @Subscribe
    public void onAlterPassenger(AlterPassengerEvent event) {
        Fragment fragment = TicketPassengerFragment.getInstance(
                mTicket.getCount(), mTicket.getPossiblePassengers(), true);
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Handles back according to the visible fragment. It does nothing on the sold ticket screen
     * and lets the form fragment decide. On the detail screen it pops while a parked ticket exists
     * and otherwise resets and finishes. Every other case uses the default handling.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(FragmentUtil.CONTAINER_ID);
        if (fragment != null) {
            if (fragment instanceof TicketSoldFragment) {
                // back is ignored on the sold ticket screen
            }
            else if (fragment instanceof TicketFormFragment) {
                // A false result means the form handled back itself and the default handling is
                // skipped.
                if (((TicketFormFragment)fragment).onBackPressed())
                    super.onBackPressed();
            }
            else if (fragment instanceof TicketDetailFragment) {
                if (savedTicket != null)
                    getSupportFragmentManager().popBackStack();
                else {
                    // initialTicket(false) skips the intent extras, so the reset ticket carries no
                    // preset stations or date.
                    initialTicket(false);
                    finish();
                }
            }
            else if (fragment instanceof TicketConfirmTravellersFragment) {
                super.onBackPressed();
            } else if (fragment instanceof TicketPassengerFragment) {

                super.onBackPressed();
            } else if (fragment instanceof TicketBuyerFragment) {

                super.onBackPressed();
            } else if (fragment instanceof TicketUpgradeClassInfoFragment) {

                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the buyer and chooses the next screen by traveller count: more than one opens the
     * passenger form. For a single traveller with no passengers, the buyer becomes the sole
     * passenger before confirmation, so count 1 gives one Passenger built from the buyer.
     */
    @Subscribe
    public void onBuyerAdded(BuyerAddedEvent event) {
        Buyer buyer = event.getBuyer();
        mTicket.setBuyer(buyer);
        Fragment fragment;
        if (mTicket.getCount() > 1) {
            fragment = TicketPassengerFragment
                    .getInstance(mTicket.getCount(), mTicket.getPossiblePassengers());
            FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
        } else {
            if (mTicket.getPassengers() == null || mTicket.getPassengers().size() == 0) {
                List<Passenger> passengers = new ArrayList<Passenger>();
                // Existing passengers are kept, so editing the buyer later does not overwrite an
                // already confirmed single passenger.
                passengers.add(new Passenger(buyer));
                mTicket.setPassengers(passengers);
            }
            fragment = TicketConfirmTravellersFragment.getInstance(mTicket);
            FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Sets the theme before super.onCreate so it applies to the views created afterwards. It then
     * updates the security provider through Play services and records the purchased_ticket_before
     * user property. mTicket is restored from saved state only when the intent has no data URI.
     * The layout and first screen are set up in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.LisaLibTheme);
        super.onCreate(savedInstanceState);

        // Provider installation failures are only logged, and the activity carries on.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        Boolean purchasedTicketBefore = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("purchased_ticket_before", false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setUserProperty("purchased_ticket_before",purchasedTicketBefore ? "yes" : "no");

        if (UIUtils.isTablet(this)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.error_tablet_device);
            builder.setPositiveButton(android.R.string.ok, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        languageCode = LanguageUtil.getLanguageCode(this);
        Intent intent = getIntent();
        // A data URI goes through setIntent, which reports accept or decline to the registered
        // listener; only without it is the saved ticket taken from the bundle.
        if (intent.getData() != null) {
            setIntent(intent);
        } else if (savedInstanceState != null) {
            mTicket = (Ticket)savedInstanceState.getSerializable(KEY_TICKET);
        }

    }

    /**
     * Stores the date in the return or outbound slot as the event says, then forwards the event to
     * the visible fragment through mFragmentManager.
     */
    @Subscribe
    public void onDateSelected(SelectDateEvent event) {
        if (event.isReturnDate()) {
            mTicket.setReturnDate(event.getDate());
        } else {
            mTicket.setDate(event.getDate());

        }
        FragmentUtil.postBackendEventToFragment(mFragmentManager, event);
    }

    @Subscribe
    public void onDetailTicket(ShowTicketDetailEvent event) {
        Fragment fragment = new TicketDetailFragment();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment, false);
    }

    @Subscribe
    public void onDetailTicketLoaded(SuccesTicketDetailLoaded event) {
        FragmentUtil.postBackendEventToFragment(mFragmentManager, event);
    }

    /**
     * Resets the ticket and returns to the fragment named by the event. If that fragment is on the
     * stack, the stack pops back to it. Otherwise the whole stack is cleared and the fragment is
     * created from the name, with mShouldKillActivity cleared meanwhile. popBackStackImmediate
     * notifies the back-stack listener before returning, so the flag is already false when the
     * count hits zero.
     */
    @Subscribe
    public void onDismissTicket(DismissTicketEvent event) {
        initialTicket(false);
        String fragment = event.getFragmentTagName();
        if (FragmentUtil.isFragmentInBackstack(mFragmentManager, fragment)) {
            mFragmentManager.popBackStackImmediate(fragment, 0);
        } else {
            mShouldKillActivity = false;
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mShouldKillActivity = true;
            // The tag is used as a class name here, so it must name a Fragment class.
            Fragment instantiatedFragment = Fragment.instantiate(this, fragment);
            FragmentUtil.switchContent(getSupportFragmentManager(),
                    instantiatedFragment, false);
        }
    }

    /**
     * Closes any restore progress dialog, shows a warning only when no parked ticket is held, and
     * always forwards the error to the visible fragment.
     */
    @Subscribe
    public void onErrorLoaded(ErrorLoaded event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The restore helper runs at most once per pending automatic restore because the flag is
        // cleared right after.
        if (showRestorationDialogOnBackendError) {
            IngenicoApiHelper.restoreSavedTicket(this);
            showRestorationDialogOnBackendError = false;
        }
        if (savedTicket == null)
            showWarning(event.getError());

        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), event);
    }

    /**
     * The info, travel, ticket and privacy handlers all open the same web view fragment, each with
     * a URL from a different string resource.
     */
    @Subscribe
    public void onInfoSale(InfoSalesEvent event) {
        Fragment fragment = TicketWebViewFragment.newInstance(getString(R.string.url_info_sales));
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    @Subscribe
    public void onInfoTicket(InfoTicketEvent event) {
        Fragment fragment = TicketWebViewFragment.newInstance(getString(R.string.url_info_ticket));
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    @Subscribe
    public void onInfoTravel(InfoTravelEvent event) {
        Fragment fragment = TicketWebViewFragment.newInstance(getString(R.string.url_info_travel));
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    @Subscribe
    public void onPrivacyPolicy(PrivacyPolicyEvent event) {
        Fragment fragment = TicketWebViewFragment.newInstance(getString(R.string.privacypolicy_url));
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Opens the payment method picker; the methods themselves arrive later through
     * onMilanPaymentMethodsLoaded.
     */
    @Subscribe
    public void onChosePaymentMethode(ChosePaymentMethodEvent event) {
        Fragment fragment = TicketPaymentMethodeFragment.newInstance();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Alternates between two restore paths using pref_attempted_auto_restore. With the flag false,
     * it shows a progress dialog, asks the backend to complete payment for the parked ticket, and
     * sets the flag. With the flag true, it shows the sold screen for the parked ticket and clears
     * the flag. Both paths expect pref_saved_ticket to hold a ticket.
     */
    @Subscribe
    public void onMilanQuerySavedTicketLoaded(MilanQuerySavedTicketLoaded reply) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String json = preferences.getString("pref_saved_ticket", "");
        savedTicket = Ticket.fromJson(json);
        if (!preferences.getBoolean("pref_attempted_auto_restore", false)) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
            showRestorationDialogOnBackendError = true;
            TicketService.onCompleteSalePaymentMilan(this, savedTicket);
            preferences.edit().putBoolean("pref_attempted_auto_restore", true).apply();
        } else {
            FragmentUtil.switchContent(getSupportFragmentManager(),
                    TicketSoldFragment.getInstance(savedTicket,
                            savedTicket.getCreditCardBrand(), true),
                    true);
            preferences.edit().putBoolean("pref_attempted_auto_restore", false).apply();
        }

    }

    /**
     * A non-null progressDialog marks the reply to the automatic restore, whose success shows the
     * sold screen for savedTicket. Any success while pref_saved_ticket still exists stores the
     * ticket in the content provider, using savedTicket when held and otherwise mTicket. It then
     * removes the parked JSON and the restore flag, so the same sale is not inserted twice.
     */
    @Subscribe
    public void onMilanCompleteSalesPaymentLoaded(MilanCompleteSalesPaymentLoaded reply) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            // The flag is set here even on failure; it goes back to false below only after a
            // stored successful sale.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("pref_attempted_auto_restore", true).apply();
            if (reply.isSucces())
                FragmentUtil.switchContent(getSupportFragmentManager(),
                        TicketSoldFragment.getInstance(savedTicket,
                                savedTicket.getCreditCardBrand(), true),
                        true);
        }
        if (reply.isSucces() && PreferenceManager.getDefaultSharedPreferences(this).getString(
                "pref_saved_ticket",
                null) != null) {
            ContentValues cv = new ContentValues();
            cv.put("json",
                    (savedTicket == null ? mTicket.toJson() : savedTicket.toJson()));
            getContentResolver().insert(Ticket.Tickets.CONTENT_URI, cv);
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .remove("pref_saved_ticket")
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("pref_attempted_auto_restore", false)
                    .apply();

        }
        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);

    }

    @Subscribe
    public void onMilanDisplayStationListLoaded( MilanDisplayStationNameLoaded reply ) {

        // Null lists are dropped here without any error, so the fragment simply receives no
        // update.
        if (reply.getMilanDisplayStations() != null ) {
            FragmentUtil.postBackendEventToFragment( getSupportFragmentManager(), reply );
        }
    }

    @Subscribe
    public void onMilanItinerariesLoaded( MilanItinerariesLoaded reply ) {

        if (reply.getMilanItineraries() != null ) {
            FragmentUtil.postBackendEventToFragment( getSupportFragmentManager(), reply );
        }

    }

    /**
     * Besides forwarding, keeps the list for the id-to-name lookup in onMilanTicketPriceLoaded.
     */
    @Subscribe
    public void onMilanOfficialStationListLoaded(MilanOfficialStationNameLoaded reply) {
        if (reply.getmilanOfficialStations() != null) {
            FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
            milanOfficialStations = reply.getmilanOfficialStations();

        }
    }
    /**
     * Takes the dates of the first reply entry and preselects the last one as return date, so
     * dates [A, B, C] make C the return date. A null or empty list still replaces the stored dates
     * but keeps the previous return date.
     */
    @Subscribe
    public void onMilanPossibleReturnDatesLoaded( MilanPossibleReturnDatesLoaded reply ) {

           if ( reply.getMilanPossibleReturnDates() != null ) {
                        List<MilanPossibleReturnDates> returnDates = reply.getMilanPossibleReturnDates();
                        mTicket.setReturnDates(returnDates.get(0).getPossibleReturnDates());
                        if (mTicket.getReturnDates() != null && mTicket.getReturnDates().size() > 0) {
                            mTicket.setReturnDate(mTicket.getReturnDates().get(
                                    mTicket.getReturnDates().size() - 1));
                        }
                        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
           }

}

    /**
     * For the initial call from initialTicket, it selects the first product, refreshes the form
     * and requests that product's details. An empty list posts a blocking error containing the
     * help phone number. Non-initial replies are forwarded to the visible fragment unchanged.
     */
    @Subscribe
    public void onMilanProductsLoaded( MilanProductsLoaded reply ) {

        if ( reply.getMilanProducts() != null ) {
            List<MilanProducts> products = reply.getMilanProducts();
            if ( products != null ) {
                if ( reply.isInitalCall() ) {
                    if ( products != null && products.size() > 0 ) {
                        mTicket.setMilanProduct(reply.getMilanProducts().get(0));
                        FragmentUtil.updateFormFragment(getSupportFragmentManager(), mTicket);
                        // The details reply supplies the valid dates and weekend flag that the
                        // form needs for this product.
                        TicketService.onGetProductWithDetailMilan( this, products.get(0).getProductId(), true );
                    } else {
                        String telephone = getString(R.string.label_telephone_help);
                        BlockingError error = new BlockingError(getString(R.string.error_problem_no_service_short, telephone));
                        mEventBus.post(new ErrorLoaded(error));
                    }
                } else FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);

            }
        }
    }
    /**
     * Copies the first detailed product's weekend flag and valid dates onto the ticket, refreshes
     * the form and forwards the reply. Weekend tickets then trigger a return-date request. A null
     * reply is treated as a blocking service error.
     */
    @Subscribe
    public void onMilanProductWithDetailsLoaded( MilanProductWithDetailsLoaded reply ) {

        MilanProductWithDetails productsDetailed;
        if (reply.getMilanProductWithDetails() != null) {
            productsDetailed = reply.getMilanProductWithDetails().get(0);
            mTicket.setMilanProductWithDetails(productsDetailed);
            mTicket.setWeekendFlag(productsDetailed.isWeekendTicket());
            mTicket.setPossibleDates(productsDetailed.getValidDates());
            FragmentUtil.updateFormFragment(getSupportFragmentManager(), mTicket);
            FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(),
                    reply);
            if(productsDetailed.isWeekendTicket()) {
                // Return dates depend on the outbound date, so the request uses the date already
                // stored on the ticket.
                TicketService.onGetPossibleReturnDatesMilan(getApplicationContext(),
                        mTicket.getMilanProduct().getProductId(), mTicket.getDateForBackend());
            }
        } else {
            String telephone = getString(R.string.label_telephone_help);
            BlockingError error = new BlockingError(getString(R.string.error_problem_no_service_short, telephone));
            mEventBus.post(new ErrorLoaded(error));
        }
        }

    @Subscribe
    public void onMilanSmartphoneTicketLoaded( MilanSmartphoneTicketLoaded reply ) {

        // Only the first smartphone ticket of the reply is kept on the order.
        if (reply.getMilanSmartphoneTicket() != null ) {
            mTicket.setSmartphoneTicket(reply.getMilanSmartphoneTicket().get(0));
            FragmentUtil.postBackendEventToFragment(mFragmentManager, reply);
        }

    }

    /**
     * Uses the first price entry. The departure and destination ids are looked up in the cached
     * official stations to set localized names, which is skipped when nothing is cached yet. Unit
     * and total prices are then stored. Each station is checked against both ids, so a match can
     * set either end.
     */
    @Subscribe
    public void onMilanTicketPriceLoaded(MilanTicketPriceLoaded reply) {

        List<MilanTicketPrice> ticketPrices;
        MilanTicketPrice ticketPrice;

        if (reply.getMilanTicketPrice() != null) {
            ticketPrices = reply.getMilanTicketPrice();
            ticketPrice = ticketPrices.get(0);

            if (milanOfficialStations != null) {
                for (MilanOfficialStation station : milanOfficialStations) {
                    if (station.getId().equals(ticketPrice.getDepartureStationId())) {
                        mTicket.setOfficialDepartuteStationName(station.getName(languageCode));
                    }
                    if (station.getId().equals(ticketPrice.getDestinationStationId())) {
                        mTicket.setOfficialArrivalStationName(station.getName(languageCode));
                    }
                }
            }

            mTicket.setTicketPrice(ticketPrice.getPrice());
            mTicket.setTotalPrice(ticketPrice.getTotalprice());

            FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
        }
    }

    /**
     * On the initial call, the first entry marked default becomes the ticket's class, but only if
     * none was chosen; later default entries see a non-null class and change nothing. Non-initial
     * replies are forwarded to the fragment instead.
     */
    @Subscribe
    public void onMilanTravelClassesLoaded( MilanTravelClassesLoaded reply ) {
        List<MilanTravelClasses> travelClassesList;
        if (reply.getMilanTravelClasses() != null) {
            if (reply.isInitalCall()) {
                travelClassesList = reply.getMilanTravelClasses();
                for (MilanTravelClasses m : travelClassesList)
                    if (mTicket != null && m.isDefault()) {
                        if (mTicket.getMilanTravelClasses() == null)
                            mTicket.setMilanTravelClasses(m);
                    }

            } else {
                FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
            }
        }
    }

    @Subscribe
    public void onMilanPaymentMethodsLoaded( MilanPaymentMethodsLoaded reply ) {

        if (reply.getMilanPaymentMethods() != null ) {
            FragmentUtil.postBackendEventToFragment( getSupportFragmentManager(), reply );
        }

    }


    @Subscribe
    public void onOfficialStationNameByLanguage(OfficialStationNameByLanguageLoaded reply) {

        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);


    }


    /**
     * Opens a fresh order form. A new ticket with intent extras is built when none exists or it
     * lacks a product id. Otherwise the ticket is kept and details for its product are
     * re-requested as a non-initial call. onResume calls this with a null event, which this method
     * never reads.
     */
    @Subscribe
    public void onOrderNewTicket(OrderNewTicketEvent event) {
        TicketFormFragment fragment = new TicketFormFragment();
        if(getTicket() == null) {
            initialTicket(true);
        } else {
            if ( getTicket().getMilanProduct() !=  null && getTicket().getMilanProduct().getProductId() != null ) {
                TicketService.onGetProductWithDetailMilan(this, getTicket().getMilanProduct().getProductId(), false);
            } else {
             initialTicket(true);
            }
        }

        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Not an event handler; onResume calls it for the overview action.
     */
    public void onOverviewTickets() {
        TicketOverviewFragment fragment = new TicketOverviewFragment();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Pops the screens recorded by the flow state from onAddBuyer, then stores the passengers and
     * pushes confirmation; a state that requires two pops removes two entries before the switch.
     */
    @Subscribe
    public void onPassengersCompleted(PassengerCompletedEvent event) {
        // Pop the backstack as often as the current flow state requires
        for (int i = 0; i < mTicketFlowState.getNumberOfPopBackstacks(); i++) {
            mFragmentManager.popBackStackImmediate();
        }

        mTicket.setPassengers(event.getPassengers());
        Fragment fragment = TicketConfirmTravellersFragment.getInstance(mTicket);
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);

    }

    /**
     * Applies the price code's valid dates and class combinations, and treats any WeekendFlag
     * other than "N" as a weekend ticket. For such tickets it requests return dates. If that
     * request throws, for example with no product on the ticket yet, it retries once after 500 ms
     * through RetryReturnDatesRunnable, outside this try block.
     */
    @Subscribe
    public void onPriceCodeDetailsLoaded(PriceCodeDetailsLoaded reply) {
        if (reply == null || reply.getElisaPriceCodeDetails() == null) {
            return;
        }
        ElisaPriceCodeDetails details = reply.getElisaPriceCodeDetails();
        mTicket.setPossibleDateStrings(reply.getElisaPriceCodeDetails().ValidDates);
        mTicket.setClassTypePossibilities(details.ItineraryClassCombination);
        mTicket.setWeekendFlag(!details.WeekendFlag.equals("N"));
        if (mTicket.isWeekendFlag()) {
            try {
                TicketService.onGetPossibleReturnDatesMilan(getApplicationContext(),
                        String.valueOf(mTicket.getMilanProduct().getProductId()),
                        mTicket.getDateForBackend());
            } catch (Exception e) {
                // new Handler() binds to the current thread's looper, so the retry runs on the
                // thread that handled this event.
                new Handler().postDelayed(new RetryReturnDatesRunnable(this),500);
            }

        }

        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
    }

    /**
     * For the initial call, sets the first product whose id is "000", leaving the product
     * unchanged when none matches, and refreshes the form. An empty list posts a blocking error.
     * Non-initial replies are forwarded.
     */
    @Subscribe
    public void onPriceCodeListLoaded(PriceCodeListLoaded reply) {
        List<Product> products = reply.getProducts();
        if (products != null) {
            if (reply.isInitalCall()) {
                if (products != null && products.size() > 0) {

                    for (final Product product : products) {
                        if (product.getId().equals("000")) {

                            mTicket.setProduct(product);
                            break;
                        }
                    }
                    FragmentUtil.updateFormFragment(getSupportFragmentManager(), mTicket);
                } else {

                    String telephone = getString(R.string.label_telephone_help);
                    BlockingError error = new BlockingError(getString(R.string.error_problem_no_service_short, telephone));
                    mEventBus.post(new ErrorLoaded(error));
                }
            } else {
                FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
            }
        }
    }



    @Subscribe
    public void onProductSelected(ProductSelectedEvent event) {
        FragmentUtil.postBackendEventToFragment(mFragmentManager, event);
    }

    /**
     * Routes each new intent through setIntent, so an incoming VIEW link reaches the listener
     * check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Holds one listener only; a second call replaces the first.
     */
    public void setListener(OnBancontactPaymentEnded listener){
        this.listener = listener;
    }

    /**
     * For VIEW intents, reports acceptance with the whole query when it starts with "orderID", so
     * a query "orderID=42&x=1" reaches onAccepted unchanged. A missing or different query reports
     * a decline. Non-VIEW intents notify nobody, and without a listener the result is dropped.
     */
    @Override
    public void setIntent(Intent intent){
        super.setIntent(intent);
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if(uri != null && uri.getQuery() != null && uri.getQuery().startsWith("orderID")){
                if(listener != null) listener.onAccepted(uri.getQuery());
            } else {
                if(listener != null) listener.onDeclined();
            }
        }

    }

    private OnBancontactPaymentEnded listener;

    /**
     * Callback for the outcome of a VIEW intent examined in setIntent.
     */
    public interface OnBancontactPaymentEnded {
        void onAccepted(String queryString);

        void onDeclined();
    }

    /**
     * Re-registers the back-stack listener, removing it first so repeated resumes do not stack
     * duplicates. On first display, with no fragment and no container view, it sets the layout and
     * picks the start screen from the action. INTENT_ACTION_OVERVIEW opens the overview and any
     * other non-null action opens the order form. A null action shows no screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.removeOnBackStackChangedListener(mBackstackListener);
        mFragmentManager.addOnBackStackChangedListener(mBackstackListener);
        // Which screen ?
        if (mFragmentManager.findFragmentById(
                FragmentUtil.CONTAINER_ID) == null && findViewById(
                R.id.container) == null) {
            NavDrawerHelper.setContentView(this, R.layout.activity_tickets);
            if (getIntent().getAction() != null) {
                if (getIntent().getAction().equals(INTENT_ACTION_OVERVIEW)) {
                    onOverviewTickets();
                } else {
                    onOrderNewTicket(null);
                }
            }
        }

    }

    /**
     * Unlike the Milan variant, stores the dates without choosing a return date.
     */
    @Subscribe
    public void onReturnDatesLoaded(ReturnDatesLoaded reply) {
        if (reply.getReturnDates() != null) {
            mTicket.setReturnDates(reply.getReturnDates());
            FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
        }
    }

    /**
     * Read back in onCreate under KEY_TICKET.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TICKET, mTicket);
    }

    /**
     * Each picker handler only pushes its screen; the choice comes back later through its own
     * event.
     */
    @Subscribe
    public void onSelectProductType(SelectProductTypeEvent event) {
        TicketProductSelectFragment fragment = new TicketProductSelectFragment();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    @Subscribe
    public void onSelectStationFrom(SelectStationFromEvent event) {
        // The flag separates the from-station picker (true) from the to-station picker (false),
        // matching the two event types.
        Fragment fragment = TicketStationSelectFragment.newInstance(true);
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    @Subscribe
    public void onSelectStationTo(SelectStationToEvent event) {
        Fragment fragment = TicketStationSelectFragment.newInstance(false);
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Passes the current class and return choice to the picker only when both are known;
     * initialTicket sets both to false, so normally they are.
     */
    @Subscribe
    public void onSelectTicketType(SelectTicketTypeEvent event) {
        Fragment fragment;
        if (mTicket.getFirstClass() != null && mTicket.getReturnTicket() != null) {
            fragment = TicketTypeSelectFragment.newInstance(mTicket.getFirstClass(),
                    mTicket.getReturnTicket(), event.isUpgrade());
        } else {
            fragment = new TicketTypeSelectFragment();
        }
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);

    }

    @Subscribe
    public void onStationListLoaded(StationListLoaded reply) {
        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
    }

    /**
     * Refreshes the station part of the form from mTicket; nothing from the reply is stored.
     */
    @Subscribe
    public void onStationResolved(ResolveStationEvent reply) {
        reply.getDisplayStation();
        reply.isFromStation();
        FragmentUtil.updateStationFormFragment(getSupportFragmentManager(), mTicket);
    }

    /**
     * Stores the resolved display station at the departure or arrival end, then requests official
     * station data for each id whose key is present in the launch extras.
     */
    @Subscribe
    public void onStationResolvedMilan(MilanResolveStationEvent reply) {
        MilanDisplayStation ms = reply.getDisplayStation();
        String station;
        if (reply.isFromStation()) {
            station = "From station result" + ms.toString();
            mTicket.setDepartureStation(ms);
        } else {
            station = "Arrival station result" + ms.toString();
            mTicket.setArrivalStation(ms);
        }

        Intent i = getIntent();

        if (i != null) {
            Bundle extras = i.getExtras();
            if ( extras != null ) {
                if (extras.containsKey(INTENT_EXTRAS_DEPARTURE_STATION_ID)) {
                    TicketService.onResolveOfficialStationMilan(this, departureStationId, true);
                }
                if (extras.containsKey(INTENT_EXTRAS_ARRIVAL_STATION_ID)) {
                    TicketService.onResolveOfficialStationMilan(this, arrivalStationId, false);
                }
            }
        }
    }

    /**
     * Stores the official name in the current language and the station id as the departure or
     * arrival code, then refreshes the station form.
     */
    @Subscribe
    public void onOfficialStationResolvedMilan(MilanResolveOfficialStationEvent reply) {

        MilanOfficialStation ms = reply.getDisplayStation();
        String station;
        if (reply.isFromStation()) {
            station = "From station result" + languageCode + " " + ms.toString() + "station set: " +
                    ms.getName(languageCode);
            mTicket.setOfficialDepartuteStationName(ms.getName(languageCode));
            mTicket.setDepartureCode(ms.getId());
        } else {
            station = "Arrival station result" + languageCode + " " + ms.toString() +
                    "station set: " + ms.getName(languageCode);
            mTicket.setOfficialArrivalStationName(ms.getName(languageCode));
            mTicket.setArrivalCode(ms.getId());
        }

        FragmentUtil.updateStationFormFragment(getSupportFragmentManager(), mTicket);
    }


    /**
     * Sale and resend replies are forwarded only, leaving mTicket unchanged.
     */
    @Subscribe
    public void onSuccesResendSmsTransactionLoaded(SuccesResendSmsTransactionLoaded reply) {
        FragmentUtil.postBackendEventToFragment(mFragmentManager, reply);
    }

    @Subscribe
    public void onSuccesSaleTransactionLoaded(SuccesSaleTransactionLoaded reply) {
        FragmentUtil.postBackendEventToFragment(mFragmentManager, reply);
    }


    /**
     * Copies unit and total prices and the trimmed station names from the ticket data, then
     * forwards the reply.
     */
    @Subscribe
    public void onTicketPriceLoaded(TicketPriceLoaded reply) {
        TicketData ticketData = reply.getTicketData();
        mTicket.setTicketPrice(ticketData.UnitPriceEur);
        mTicket.setTotalPrice(ticketData.TotalPriceEur);
        mTicket.setOfficialArrivalStationName(ticketData.DestinationStationName.trim());
        mTicket.setOfficialDepartuteStationName(ticketData.DepartureStationName.trim());
        FragmentUtil.postBackendEventToFragment(getSupportFragmentManager(), reply);
    }


    /**
     * Opens the upgrade class info screen, whose back press uses the default handling in
     * onBackPressed.
     */
    @Subscribe
    public void onUpgradeClassInfo(UpgradeClassInfoEvent event) {
        Fragment fragment = TicketUpgradeClassInfoFragment.newInstance();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Opens a new form on the current mTicket, without the reset or product request that
     * onOrderNewTicket performs.
     */
    @Subscribe
    public void onUpgradeicket(BuyUpgradeTicketEvent event) {
        TicketFormFragment fragment = new TicketFormFragment();
        FragmentUtil.switchContent(getSupportFragmentManager(), fragment);
    }

    /**
     * Replaces the shared ticket; every later handler and fragment reads this instance.
     */
    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }
}
