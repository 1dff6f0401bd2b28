/*
 * Drives the payment screens under Robolectric, starting from a host activity that submits an
 * order through the SDK's request call. Each step passes its result to the next. order builds the
 * PayData. send submits it with fixed credentials and returns the Intent the host started, or null
 * when the request is refused. pick builds the card list from that Intent and clicks a brand to
 * get the form's Intent. Tests then build forms from those Intents and read the buy button's
 * enabled state as the form's verdict. The host is rebuilt before every test, so no started Intent
 * carries over between tests.
 */
package com.op.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.op.android.controls.OPDialogDateExpire;
import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;
import com.op.android.model.CardPrototype;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.response.PaymentResult2;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The payment screens, each opened from the Intent that the SDK's host API builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    /** The SDK's caller: a host activity as an app writes it. */
    public static class Host extends OPActivity {
        /**
         * Both callbacks are left empty because the tests read outcomes from started Intents and
         * result codes instead.
         */
        @Override
        public void onPaymentResponse(PaymentResult2 response) {
        }

        @Override
        public void onPaymentError(PaymentResult2 response) {
        }
    }

    private Host host;

    @Before
    public void startHost() {
        // setupActivity runs the full create-to-resume lifecycle, so the host can call
        // sendNewRequest and its shadow records every activity it starts.
        host = Robolectric.setupActivity(Host.class);
    }

    /**
     * Amount, currency and order id are fixed. A null card with NewPayment makes the SDK show the
     * card list, while a filled card with PaymentWithAlias goes straight to a form.
     */
    private static PayData order(ActionType type, CardPrototype card) {
        PayData payData = new PayData();
        payData.setActionType(type);
        payData.setOrderId("ORDER-1");
        payData.setAmount(1250);
        payData.setCurrency("EUR");
        payData.setCard(card);
        return payData;
    }

    private Intent send(PayData payData) {
        Credentials credentials = new Credentials();
        credentials.setPspId("merchant");
        credentials.setUserId("api");
        credentials.setPassword("secret");
        credentials.setPassphrase("phrase");
        host.sendNewRequest(payData, credentials, Environment.TEST);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each send call
        // consumes exactly the Intent its own request started.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Sends a new payment, picks the brand in the card list and returns the form it starts. */
    private Intent pick(CardBrand brand) {
        // The picker is built from the very Intent the host started, so it sees the extras exactly
        // as the SDK packed them.
        OPNewOrderActivity picker = Robolectric.buildActivity(OPNewOrderActivity.class,
                send(order(ActionType.NewPayment, null))).setup().get();
        ListView list = picker.findViewById(id("list_view"));
        ListAdapter adapter = list.getAdapter();
        // Pins the list to 11 rows, so adding or removing a brand fails every test that calls
        // pick.
        assertEquals(11, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row; the cast relies on every
            // row being a PaymentItemView.
            View row = adapter.getView(i, null, list);
            if (((PaymentItemView) row).getCard().getBrand() == brand) {
                // The position doubles as the item id; the click makes the picker start the form
                // for that row's card.
                list.performItemClick(row, i, i);
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        throw new AssertionError(brand + " is not listed");
    }

    /** Ids by name, as the SDK looks them up. */
    private int id(String name) {
        // Resolves ids by name through PaymentUtils rather than R constants, so the test finds the
        // same views the SDK looks up.
        return PaymentUtils.getResourceId(host, ResourceType.ID, name);
    }

    /**
     * setText fires the form's text watchers, so payEnabled reflects the new value at once.
     */
    private void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private boolean payEnabled(Activity form) {
        return form.findViewById(id("buy_button")).isEnabled();
    }

    @Test
    public void pickerOpensTheFormOfTheChosenBrand() {
        Intent card = pick(CardBrand.VISA);
        assertEquals(OPCreditCardActivity.class.getName(), card.getComponent().getClassName());
        // The chosen brand travels twice: as the PAY_SEL_BRAND extra and as the card inside the
        // PAY_DATA extra.
        assertEquals(CardBrand.VISA, card.getParcelableExtra("PAY_SEL_BRAND"));
        assertEquals(CardBrand.VISA, ((PayData) card.getParcelableExtra("PAY_DATA")).getCard().getBrand());

        // A second pick in the same test works because send consumes a fresh Intent each time.
        Intent debit = pick(CardBrand.DIRECTDEBITS_NL);
        assertEquals(OPDirectDebitActivity.class.getName(), debit.getComponent().getClassName());
    }

    @Test
    public void invalidRequestOpensNothing() {
        PayData payData = order(ActionType.NewPayment, null);
        // A four-letter code is refused and nothing starts. The padded three-letter code below is
        // accepted, so surrounding spaces don't count against it.
        payData.setCurrency("EURO");
        assertNull(send(payData));
        payData.setCurrency(" EUR ");
        assertEquals(OPNewOrderActivity.class.getName(), send(payData).getComponent().getClassName());
    }

    @Test
    public void cardFormNeedsEveryFieldAndAnExpiryFromThePicker() {
        OPCreditCardActivity form = Robolectric.buildActivity(OPCreditCardActivity.class, pick(CardBrand.VISA)).setup().get();
        type(form, id("card_holder"), "A. Traveller");
        type(form, id("card_number"), "4111111111111111");
        type(form, id("cvc"), "123");
        // Holder, number and CVC are all valid, yet pay stays disabled, because the expiry can
        // only be filled through the picker.
        assertFalse(payEnabled(form));

        // A touch-down on the expiry field starts the picker activity instead of accepting typed
        // text; obtain's arguments are down time, event time, action, x, y and meta state.
        form.findViewById(id("expiry_date")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent pickerIntent = shadowOf(form).getNextStartedActivity();
        OPDialogDateExpire picker = Robolectric.buildActivity(OPDialogDateExpire.class, pickerIntent).setup().get();
        picker.findViewById(id("btn_ok")).performClick();
        // receiveResult delivers the picker's code and Intent to the form's onActivityResult, as
        // if the picker had finished on its own.
        shadowOf(form).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Calendar now = Calendar.getInstance();
        // Confirming the picker untouched yields the current month and year. MONTH is zero-based,
        // hence the +1, so March with a two-digit year of 27 reads "03/27".
        assertEquals(String.format("%02d/%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100),
                ((EditText) form.findViewById(id("expiry_date"))).getText().toString());
        assertTrue(payEnabled(form));

        // Clearing one field disables pay again, which shows the check runs on every edit and not
        // only once.
        type(form, id("cvc"), "");
        assertFalse(payEnabled(form));
    }

    @Test
    public void expiryPickerOffersNoPastMonthAndThirtyYearsAhead() {
        // Started with no extras, the picker opens on the current month and year.
        OPDialogDateExpire picker = Robolectric.buildActivity(OPDialogDateExpire.class).setup().get();
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR) % 100;
        View monthPicker = picker.findViewById(id("month_picker"));
        View yearPicker = picker.findViewById(id("year_picker"));

        // Below this month of this year the month picker wraps to December, and back to this month.
        monthPicker.findViewById(id("decrement")).performClick();
        monthPicker.findViewById(id("increment")).performClick();
        // Below this year the year picker wraps to the last one; there every month can be picked.
        yearPicker.findViewById(id("decrement")).performClick();
        // The year now sits on the last offered year, where no month is barred, so stepping the
        // month down from the current one is allowed.
        monthPicker.findViewById(id("decrement")).performClick();
        picker.findViewById(id("btn_ok")).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        // For example, starting in May expects 4, and starting in January wraps to 12.
        assertEquals(month > 1 ? month - 1 : 12, result.getIntExtra("INTENT_MONTH", 0));
        // The wrapped year is 30 past the current one: a two-digit year of 40 expects 70.
        assertEquals(year + 30, result.getIntExtra("INTENT_YEAR", 0));
    }

    @Test
    public void typedExpiryYearCountsOnlyWithinTheOfferedYears() {
        OPDialogDateExpire picker = Robolectric.buildActivity(OPDialogDateExpire.class).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        View yearPicker = picker.findViewById(id("year_picker"));
        EditText input = yearPicker.findViewById(id("timepicker_input"));

        // A past year is not taken: the step starts from this year.
        input.setText(String.valueOf(year - 1));
        // The past year typed above is ignored, so the step starts from the current year and shows
        // one past it.
        yearPicker.findViewById(id("increment")).performClick();
        // %02d matches the picker's zero-padded display, so a year of 5 reads "05".
        assertEquals(String.format("%02d", year + 1), input.getText().toString());
        // The last year offered is taken.
        input.setText(String.valueOf(year + 30));
        yearPicker.findViewById(id("decrement")).performClick();
        assertEquals(String.format("%02d", year + 29), input.getText().toString());
    }

    @Test
    public void directDebitFormFollowsTheRulesOfEachCountry() {
        // In the German form, an 11-digit account is refused and 10 digits are accepted.
        OPDirectDebitActivity de = Robolectric.buildActivity(OPDirectDebitActivity.class, pick(CardBrand.DIRECTDEBITS_DE)).setup().get();
        type(de, id("card_holder"), "A. Traveller");
        type(de, id("blz"), "37040044");
        type(de, id("adress"), "Hauptstr. 1");
        type(de, id("city"), "Aachen");
        type(de, id("zip"), "52062");
        type(de, id("bank_accaunt"), "12345678901");
        assertFalse(payEnabled(de));
        type(de, id("bank_accaunt"), "1234567890");
        assertTrue(payEnabled(de));

        // In the Austrian form, the same 11-digit account is accepted, while the bank code must
        // shrink from 6 to 5 digits.
        OPDirectDebitActivity at = Robolectric.buildActivity(OPDirectDebitActivity.class, pick(CardBrand.DIRECTDEBITS_AT)).setup().get();
        type(at, id("card_holder"), "A. Traveller");
        type(at, id("bank_accaunt"), "12345678901");
        type(at, id("adress"), "Ring 1");
        type(at, id("city"), "Wien");
        type(at, id("zip"), "1010");
        type(at, id("blz"), "123456");
        assertFalse(payEnabled(at));
        type(at, id("blz"), "12345");
        assertTrue(payEnabled(at));

        // The Dutch form hides the bank code entirely.
        OPDirectDebitActivity nl = Robolectric.buildActivity(OPDirectDebitActivity.class, pick(CardBrand.DIRECTDEBITS_NL)).setup().get();
        assertEquals(View.GONE, nl.findViewById(id("layout_blz")).getVisibility());
        type(nl, id("card_holder"), "A. Traveller");
        type(nl, id("bank_accaunt"), "123456789");
        type(nl, id("city"), "Utrecht");
        // Address and zip are left empty here, yet pay is enabled, so the Dutch rules need only
        // holder, account and city.
        assertTrue(payEnabled(nl));
    }

    @Test
    public void aliasPaymentOpensTheFilledFormAndBackGoesToTheCardList() {
        CardPrototype card = new CardPrototype();
        card.setBrand(CardBrand.VISA);
        card.setAlias("ALIAS-1");
        card.setCardNumber("XXXXXXXXXXXX1111");
        card.setCardHolder("A. Traveller");
        // The four-digit month-year value is shown split as "12/30".
        card.setExpiryDate("1230");
        Intent intent = send(order(ActionType.PaymentWithAlias, card));
        OPCreditCardActivity form = Robolectric.buildActivity(OPCreditCardActivity.class, intent).setup().get();
        assertEquals("12/30", ((EditText) form.findViewById(id("expiry_date"))).getText().toString());
        // The remember option is hidden for a payment that already uses an alias.
        assertEquals(View.GONE, form.findViewById(id("layout_remember")).getVisibility());
        // Only the CVC is typed; every other field comes from the stored card.
        type(form, id("cvc"), "123");
        assertTrue(payEnabled(form));

        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        // Forwarding the cancel to the host is what makes it reopen the card list, as the next
        // assertion checks.
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, shadowOf(form).getResultIntent());
        assertEquals(OPNewOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
