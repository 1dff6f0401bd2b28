/*
 * Starts payment screens and handles what they return. sendNewRequest trims and validates the
 * PayData, bundles it with the credentials and the card list, and starts either the new-order
 * screen or a card or direct-debit payment screen for a result. onActivityResult reads the
 * returned PaymentResult2, shows alerts and retries cancelled or refused alias payments. It
 * retries by sending the same data back through sendNewRequest with forwardToNewOrder set, so the
 * retry opens the new-order screen. The static productionMode, the forwardToNewOrder flag and the
 * one-shot startupMessage carry state between these calls.
 */
package com.op.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.op.android.model.ActionType;
import com.op.android.model.CardItem;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.model.PaymentType;
import com.op.android.response.PaymentError;
import com.op.android.response.PaymentResult2;
import com.op.android.util.GatewayConstants;
import com.op.android.util.IntentHolder;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

import java.util.ArrayList;
import java.util.List;

public abstract class OPActivity extends AbstractOPResponseActivity {
    private static final String TAG               = OPActivity.class.getName();
    private static       boolean busy;
    /**
     * Set from the environment on each sendNewRequest and reused by retryPayment, so a retry goes
     * to the same environment.
     */
    public static        boolean productionMode;
    /**
     * Filled in onCreate from the application context.
     */
    public static        String  packageName;

    /**
     * When null or empty, getCardsForIntent falls back to the default card list.
     */
    private List<CardItem> selectedCards;
    /**
     * Set to this activity in onCreate; alerts and string lookups use it, so they need onCreate to
     * have run.
     */
    private Context        context;
    /**
     * One-shot message: addStartupMessage puts it into the next screen's intent and then clears
     * it.
     */
    private String         startupMessage;
    /**
     * Set by retryPayment and cleared by the next sendNewRequest, which then opens the new-order
     * screen whatever the action type.
     */
    private boolean        forwardToNewOrder;

    /**
     * A subclass style wins; otherwise defaultStyle builds a fresh holder, so this never returns
     * null.
     */
    private IntentHolder resolveStyle() {
        if (getStyle() != null)
            return getStyle();

        return defaultStyle();
    }

    /**
     * List rows alternate between light blue for even rows and white for odd rows.
     */
    private IntentHolder defaultStyle() {
        IntentHolder defaultStyle = new IntentHolder();
        defaultStyle.setEvenColor(Color.rgb(210, 225, 248));
        defaultStyle.setOddColor(Color.WHITE);
        return defaultStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getApplicationContext().getPackageName();
        this.context = this;
    }

    /**
     * Builds a new list of eleven items in a fixed order on each call, so callers can change it
     * without affecting later calls.
     */
    public static ArrayList<CardItem> buildDefaultCards() {
        // Build list of default card items
        ArrayList<CardItem> cardDefs = new ArrayList<CardItem>();

        cardDefs.add(CardItem.americanExpress());
        cardDefs.add(CardItem.visa());
        cardDefs.add(CardItem.masterCard());
        cardDefs.add(CardItem.dinersClub());
        cardDefs.add(CardItem.jcb());
        cardDefs.add(CardItem.directDebitsDe());
        cardDefs.add(CardItem.directDebitsNl());
        cardDefs.add(CardItem.directDebitsAt());
        cardDefs.add(CardItem.maestro());
        cardDefs.add(CardItem.bcmc());
        cardDefs.add(CardItem.postFinance());

        return cardDefs;
    }

    public static List<CardItem> getDefaultCards() {
        return buildDefaultCards();
    }

    /**
     * Returns the first failing check, or null when all pass. NewAlias needs only an order id.
     * Other actions also need an amount of zero or more and a currency of exactly three
     * characters. Example: " EUR " is trimmed to "EUR" beforehand and passes, while "EURO" fails.
     */
    private PaymentError validatePayData(PayData payData) {
        if (payData.getActionType() == null) {
            return PaymentError.UNKNOWN_ACTION_TYPE;
        }

        if (payData.getActionType() == ActionType.NewAlias) {
            if (payData.getOrderId() == null || payData.getOrderId().equals("")) {

                return PaymentError.EMPTY_PAYMENT_ID;
            }
        } else {
            if (payData.getOrderId() == null || payData.getOrderId().equals("")) {
                return PaymentError.EMPTY_PAYMENT_ID;
            }
            if (payData.getAmount() < 0) {
                return PaymentError.EMPTY_AMOUNT;
            }
            if (payData.getCurrency() == null || payData.getCurrency().equals("")) {
                return PaymentError.INCORRECT_CURRENCY;
            }
            // validate ISO 4217 standard
            if (payData.getCurrency().length() > 3 || payData.getCurrency().length() < 3) {
                return PaymentError.INCORRECT_CURRENCY;
            }

        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "resultCode == RESULT_CANCELED");

            if (isAliasPayment(intent))
                retryPayment(intent);

            return;
        } else if (resultCode == Activity.RESULT_OK) {

            final PaymentResult2 paymentResult2 = intent.getExtras().getParcelable("RESPONSE");
            clearSensitiveFields(paymentResult2);

            paymentResult2.setHtmlAnswer("");

            switch (paymentResult2.getStatus()) {
                case OK:
                    // A successful NewAlias shows no alert; every other successful action shows
                    // the localized success message.
                    if (paymentResult2.getActionType() != ActionType.NewAlias) {
                        PaymentUtils.showAlert(getLocalizedString("msg_success1_body"), context);
                    }
                    break;

                case FAILD:
                    // Error codes other than the two handled below end with no alert.
                    switch (paymentResult2.getErrorCode()) {
                        case AUTHORIZATION_REFUSED:
                            // if actionType is "Pay With Alias" -> Retry
                            if (isAliasPayment(intent)) {
                                setStartupMessage(paymentResult2.getErrorCode().getDescription(this));
                                retryPayment(intent);
                            }
                            else {
                                PaymentUtils.showAlert(paymentResult2.getErrorCode().getDescription(this), context);
                            }
                            break;

                        case AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN:
                            // show alert here
                            PaymentUtils.showAlert(paymentResult2.getErrorCode().getDescription(this), context);
                            return;
                    }
                    break;
            }
        }
    }

    /**
     * A missing resource or any other failure gives an empty string, so the caller shows empty
     * text instead of failing.
     */
    private String getLocalizedString(final String key) {
        String value = "";
        try {
            value = context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, key));
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Only NewPayment results have the cardholder name and expiry date blanked; other action types
     * keep them.
     */
    private void clearSensitiveFields(PaymentResult2 paymentResult2) {
        if (paymentResult2 != null && paymentResult2.getActionType() == ActionType.NewPayment) {
            paymentResult2.setCardholderName("");
            paymentResult2.setExpiryDate("");
        }
    }

    /**
     * Reuses PAY_DATA and CREDENTIALS from the returned intent, and the flag makes sendNewRequest
     * open the new-order screen even though the action type is PaymentWithAlias.
     */
    private void retryPayment(Intent intent) {
        PayData payData = (PayData) PaymentUtils.getParcelableExtra(intent, "PAY_DATA");
        forwardToNewOrder = true;
        sendNewRequest(payData, (Credentials) PaymentUtils.getParcelableExtra(intent, "CREDENTIALS"),
                productionMode ? Environment.PRODUCTION : Environment.TEST);

    }

    /**
     * False when the intent carries no PAY_DATA.
     */
    private boolean isAliasPayment(Intent intent) {
        PayData payData = (PayData) PaymentUtils.getParcelableExtra(intent, "PAY_DATA");
        return payData != null && payData.getActionType() == ActionType.PaymentWithAlias;
    }

    private void trimCurrency(PayData payData) {

        if (payData.getCurrency() != null) {
            payData.setCurrency(payData.getCurrency().trim());
        }
    }

    /**
     * Order matters here: the environment is saved first, and the currency is trimmed before
     * validation so surrounding spaces do not fail the length check. Invalid data returns
     * silently, without starting a screen or reporting the error.
     */
    public void sendNewRequest(PayData payData, Credentials credentials, Environment environment) {

        busy = false;
        productionMode = (environment == Environment.PRODUCTION);

        // trim the currency code
        trimCurrency(payData);

        if (validatePayData(payData) != null)
            return;

        Bundle payment = new Bundle();
        payment.putParcelable("PAY_DATA", payData);
        payment.putParcelable("CREDENTIALS", credentials);
        // The bundle needs an ArrayList, so the card list is copied into one.
        payment.putParcelableArrayList("CARDS", new ArrayList<CardItem>(getCardsForIntent()));

        if (!forwardToNewOrder) {
            switch (payData.getActionType()) {
                case NewPayment:
                case NewPaymentWithSaveAlias:
                case NewAlias:
                    // Request codes are 123123 for the new-order screen and 97234 for an alias
                    // payment; onActivityResult does not check which one came back.
                    startActivityForResult(createNewOrderIntent(payment), 123123);
                    break;
                case PaymentWithAlias:
                    startActivityForResult(createPaymentIntent(payData, payment), 97234);
                    break;
                default:
                    Log.e(TAG, "sendNewRequest unknown gePayType:" + payData.getActionType());
                    break;
            }
        }
        // retry after a failed alias payment:
        // show the enter credit card screen to enter the credit card
        else {
            // The flag is cleared before starting, so only one request is redirected.
            forwardToNewOrder = false;
            startActivityForResult(createNewOrderIntent(payment), 123123);
        }
    }

    /**
     * CreditCard payments go to the credit-card screen and every other type goes to direct debit.
     * Extras are added in order: style, payment bundle, charset, startup message, then brand and
     * type under the keys that getCardBrand and getPaymentType read. Requires a non-null card.
     */
    private Intent createPaymentIntent(PayData payData, Bundle payment) {
        Intent intent;

        // credit card payment
        if (payData.getCard().getPaymentType() == PaymentType.CreditCard) {
            intent = new Intent(this, OPCreditCardActivity.class);
        }
        // direct debit payment
        else
            intent = new Intent(this, OPDirectDebitActivity.class);

        if (resolveStyle() != null)
            intent.putExtras(resolveStyle().getIntent());

        intent.putExtras(payment);

        putCharset(intent, getCharset());
        addStartupMessage(intent);

        PaymentUtils.putParcelableExtra(intent, GatewayConstants.paySelBrandKey, payData.getCard().getBrand());
        PaymentUtils.putParcelableExtra(intent, GatewayConstants.paySelTypeKey, payData.getCard().getPaymentType());

        return intent;
    }

    /**
     * Carries the same extras as createPaymentIntent except the brand and type selection keys.
     */
    private Intent createNewOrderIntent(Bundle payment) {
        Intent intent = new Intent(this, OPNewOrderActivity.class);

        if (resolveStyle() != null)
            intent.putExtras(resolveStyle().getIntent());

        intent.putExtras(payment);

        putCharset(intent, getCharset());
        addStartupMessage(intent);

        return intent;
    }

    private List<CardItem> getCardsForIntent() {
        List<CardItem> cardDefinitions = selectedCards;

        if (cardDefinitions == null || cardDefinitions.isEmpty()) {
            cardDefinitions = getDefaultCards();
        }

        return cardDefinitions;
    }

    private void setStartupMessage(String message) {
        startupMessage = message;
    }

    /**
     * A blank message is skipped; otherwise it is consumed, so it appears on only one screen.
     */
    private void addStartupMessage(Intent intent) {
        if (startupMessage == null || startupMessage.trim().length() == 0)
            return;
        PaymentUtils.putStringExtra(intent, "STARTUP_MSG", startupMessage);
        startupMessage = null;
    }

    /**
     * Subclasses override this to style the launched screens; null selects the default style.
     */
    protected IntentHolder getStyle() {
        return null;
    }
}
