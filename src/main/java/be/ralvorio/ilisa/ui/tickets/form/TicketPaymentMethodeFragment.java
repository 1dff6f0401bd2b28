/*
 * Shows the payment methods returned by TicketService as a tappable list and starts a mobile sale
 * transaction for the method the user taps. onCreateView builds the view and requests the methods.
 * The result comes back as a MilanPaymentMethodsLoaded event, through either the Otto subscription
 * or onBackEndEventOccured, and onPaymentMethodsLoaded fills one row per method with a localized
 * title and a logo. A row tap goes to onPaymentMethodClick, which clears or saves stored payment
 * data depending on the checkbox, requests the transaction and shows a progress dialog.
 * onAcceptConditionsMilan closes that dialog when the MilanSaleMobileTransactionLoaded event
 * carries a transaction.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.MilanPaymentMethodsLoaded;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.retrofitapi.IngenicoApiHelper;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.MilanPaymentMethod;
import be.ralvorio.ilisa.storage.sharedprefs.OgoneStorage;
import be.ralvorio.ilisa.storage.sharedprefs.PaymentPreferencesHelper;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.util.LanguageUtil;

import com.squareup.otto.Subscribe;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TicketPaymentMethodeFragment extends TicketBaseFragment implements View.OnClickListener {

    /**
     * Payment method ids as numbers; onPaymentMethodsLoaded compares them against the parsed
     * getPaymentMethodId string to choose a logo.
     */
    private static final int AMEX = 1;
    private static final int VISA = 2;
    private static final int MASTERCARD = 3;
    private static final int BANCONTACT = 4;
    private static final int CBC = 5;
    private static final int PAYPAL = 6;
    private static final int ING = 7;
    private static final int BELFIUS = 8;
    private static final int KBC = 9;
    private static final int FORTIS = 10;

    /**
     * Holds the last list received in onPaymentMethodsLoaded and is replaced on each load.
     */
    private List<MilanPaymentMethod> paymentMethods;
    private ProgressBar progressBar;
    private ScrollView paymentMethodsWrapper;
    private LinearLayout layoutPaymentMethodsList;
    /**
     * Read on every row tap to decide whether stored payment data is cleared or the chosen method
     * is saved; tapping its surrounding layout toggles it.
     */
    private CheckBox checkBoxSavePaymentData;

    /**
     * A single reference reused across taps, so a new tap closes the previous dialog before
     * opening another.
     */
    ProgressDialog progressDialog;

    public TicketPaymentMethodeFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; no code here reads any arguments from
     * it.
     */
    public static Fragment newInstance() {
        Fragment fragment = new TicketPaymentMethodeFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tickets_payment_option, container, false);

        RelativeLayout savePaymentDataLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_savePaymentData);
        checkBoxSavePaymentData = (CheckBox) rootView.findViewById(R.id.checkBox_savePaymentData);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        paymentMethodsWrapper = (ScrollView) rootView.findViewById(R.id.paymentMethodsWrapper);
        layoutPaymentMethodsList = (LinearLayout) rootView.findViewById(R.id.paymentMethodsList);

        savePaymentDataLayout.setOnClickListener(this);

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(rootView.getContext());

        // Requested on every view creation, so returning to this screen reloads the list; the
        // progress bar stays until the loaded event arrives.
        TicketService.onRetrieveOnlinePaymentMethodsMilan(getActivity());

        return rootView;
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_your_information;
    }

    private void showProgressDialog(Context context) {
        // Indeterminate and cancelable, so the user can dismiss it. It is kept in progressDialog
        // so onAcceptConditionsMilan can dismiss it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(context, getText(R.string.loading), getText(R.string.prepare_payment),true, true);
    }

    /**
     * Handles a tap on a payment row. When IngenicoApiHelper.restoreSavedTicket returns true, only
     * the optional clearing of user info happens, and no transaction, dialog or analytics event
     * follows.
     */
    final void onPaymentMethodClick(final MilanPaymentMethod method) {
        final TicketsActivity ticketActivity = getTicketActivity();

        //if checkbox is not selected, clear user payment data info
        if(!checkBoxSavePaymentData.isChecked()){
            PaymentPreferencesHelper.clearUserInfo(ticketActivity);
        }

        if(!IngenicoApiHelper.restoreSavedTicket(ticketActivity)){
            //clear previous ticket creditcard data
            OgoneStorage.clearCreditCardInfo(ticketActivity);

            //create new milan mobile transaction
            TicketService.onSaveSalesMobileTransactionMilan(ticketActivity, ticketActivity.getTicket(), Integer.parseInt(method.getPaymentMethodId()));

            //Save payment mean to shared preference
            if (checkBoxSavePaymentData.isChecked()) {
                PaymentPreferencesHelper.savePaymentMean(ticketActivity, Integer.parseInt(method.getPaymentMethodId()));
                OgoneStorage.clearCreditCardInfo(ticketActivity);
            }
            // Shown after the request is sent; it stays open until onAcceptConditionsMilan sees a
            // non-null transaction or the user cancels it.
            showProgressDialog(ticketActivity);

            Bundle bundle = new Bundle();
            // The English description is logged whatever the display language is.
            bundle.putString("payment_method", method.getDescriptionEN());
            mFirebaseAnalytics.logEvent("select_payment", bundle);

        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Stored credit card info is cleared for any click routed here, before the id check; the
        // only view given this listener is the save-data row.
        OgoneStorage.clearCreditCardInfo(view.getContext());
        if (i == R.id.relativeLayout_savePaymentData) {
            // Tapping anywhere on the row toggles the checkbox, and onPaymentMethodClick reads
            // that state on the next payment tap.
            checkBoxSavePaymentData.setChecked(!checkBoxSavePaymentData.isChecked());

        }
    }

    @Subscribe
    public void onAcceptConditionsMilan(MilanSaleMobileTransactionLoaded event) {
        // A null transaction leaves the dialog open; the null check on progressDialog covers an
        // event that arrives before any tap.
        if(event.getMilanSaleMobileTransaction() != null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackEndEventOccured(Object event) {
        // Backend events arrive here as well as through the Otto subscription. The rebuild starts
        // with removeAllViews, so handling the same event twice redraws the rows rather than
        // duplicating them.
        super.onBackEndEventOccured(event);
        if (event instanceof MilanPaymentMethodsLoaded) {
            onPaymentMethodsLoaded((MilanPaymentMethodsLoaded) event);
        }
    }

    @Subscribe
    public void onPaymentMethodsLoaded(MilanPaymentMethodsLoaded event) {
        layoutPaymentMethodsList.removeAllViews();
        progressBar.setVisibility(View.GONE);
        paymentMethodsWrapper.setVisibility(View.VISIBLE);

        // Each row's click handler captures its own method from this list.
        paymentMethods = event.getMilanPaymentMethods();

        for (final MilanPaymentMethod method : paymentMethods) {
            // Inflated with attachToRoot false so layout params come from the list, then added
            // explicitly at the end of the loop.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_payment_method, layoutPaymentMethodsList,false);

            String title;
            // German, French and Dutch each get their own description; any other language code
            // falls back to English.
            switch (LanguageUtil.getLanguageCode(getContext())) {
                case GERMAN:
                    title = method.getDescriptionDE();
                    break;
                case FRENCH:
                    title = method.getDescriptionFR();
                    break;
                case DUTCH:
                    title = method.getDescriptionNL();
                    break;
                default:
                    title = method.getDescriptionEN();
                    break;
            }

            TextView paymentMethodTxtView = (TextView) view.findViewById(R.id.txtPaymentMethod);
            paymentMethodTxtView.setText(title);

            int resource;
            // Example: id "2" parses to VISA and gets visa_logo, while id "0" matches no case, so
            // resource stays -1 and the image keeps whatever the row layout sets. A non-numeric id
            // makes Integer.parseInt throw NumberFormatException, which is not caught here.
            switch (Integer.parseInt(method.getPaymentMethodId())) {
                case AMEX:
                    resource = R.drawable.amex_logo;
                    break;
                case VISA:
                    resource = R.drawable.visa_logo;
                    break;
                case MASTERCARD:
                    resource = R.drawable.mastercard_logo;
                    break;
                case BANCONTACT:
                    resource = R.drawable.bcmc_logo;
                    break;
                case CBC:
                    resource = R.drawable.kbc_logo;
                    break;
                case PAYPAL:
                    resource = R.drawable.paypal_logo;
                    break;
                case ING:
                    resource = R.drawable.ing_logo;
                    break;
                case BELFIUS:
                    resource = R.drawable.belfius_logo;
                    break;
                case KBC:
                    resource = R.drawable.kbc_logo;
                    break;
                default:
                    resource = -1;
            }

            if(resource != -1) {
                ImageView image = (ImageView) view.findViewById(R.id.imagePaymentMethod);
                image.setImageResource(resource);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPaymentMethodClick(method);

                }
            });
            layoutPaymentMethodsList.addView(view);
        }
    }
}
