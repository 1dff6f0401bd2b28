/*
 * Runs the payment SDK's user flows under Robolectric against a local PaymentGateway reached over
 * HTTPS. The example host activity starts the card list, a chosen brand opens its form, and the
 * form's buy button calls the gateway. Each finished activity's result is then handed back up the
 * chain to the host, which shows a summary text. Robolectric neither starts requested activities
 * nor delivers results, so open() starts the activity a parent asked for last and close() feeds a
 * finished child's result to its parent. Tests must call these in the order Android would. For web
 * pages the test posts the page's form itself and gives the redirect to the SDK's WebViewClient.
 */
package com.op.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.op.android.controls.OPDialogDateExpire;
import com.op.android.example.PaymentExampleActivity;
import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;
import com.op.android.model.CardPrototype;
import com.op.android.model.PayData;
import com.op.android.response.PaymentError;
import com.op.android.response.PaymentResult;
import com.op.android.response.PaymentResult2;
import com.op.android.util.GatewayConstants;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

import localserver.payment.PaymentGateway;
import localserver.payment.PaymentGateway.Answer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The payment jobs, each from the example host's start (or the SDK's caller), through the SDK's
 * screens and client, against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private static PaymentGateway gateway;

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void settings() throws Exception {
        if (gateway == null) {
            // Started once the test's Android environment (and its TLS provider) is up.
            gateway = new PaymentGateway("merchant", "api", "secret", "phrase").start(0);
            // The SDK's setting for its test gateway; read once, when its client class loads.
            GatewayConstants.testUrl = "https://localhost:" + gateway.getPort() + "/ncol/test/";
        }
        // The SDK reads its credentials from these properties, which match the gateway's
        // constructor arguments; they are set again before each test because the last test changes
        // the passphrase.
        System.setProperty("payment.pspid", "merchant");
        System.setProperty("payment.userid", "api");
        System.setProperty("payment.password", "secret");
        System.setProperty("payment.passphrase", "phrase");
        // Refusal is the default answer, and tests that need another answer set it first.
        gateway.setAnswer(Answer.REFUSED);
        // The SDK's background task runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the activity that parent started last, as Android would. */
    private static <T extends Activity> T open(Activity parent, Class<T> type) {
        // Fails unless the next started activity is of the expected class; setup() takes the new
        // activity through create, start and resume.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to its parent. */
    private static void close(Activity parent, Activity child) {
        // Only a finishing child may hand back its result; the parent gets it with the child's
        // start intent, result code and data, as onActivityResult would.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static int id(Activity activity, String name) {
        // View ids are looked up by name through the SDK's own resource helper.
        return PaymentUtils.getResourceId(activity, ResourceType.ID, name);
    }

    private static void type(Activity form, String field, String text) {
        ((EditText) form.findViewById(id(form, field))).setText(text);
    }

    private static void click(Activity activity, String button) {
        activity.findViewById(id(activity, button)).performClick();
        // Idling the main looper delivers whatever the click posted, background-task results
        // included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the brand in the SDK's card list and returns the form it opens. */
    private static <T extends Activity> T choose(OPNewOrderActivity picker, CardBrand brand, Class<T> form) {
        // Rows are built from the adapter and matched on their card's brand; the first match is
        // clicked and the form it starts is opened, and a brand with no row fails the test.
        ListView list = picker.findViewById(id(picker, "list_view"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((PaymentItemView) row).getCard().getBrand() == brand) {
                list.performItemClick(row, i, i);
                return open(picker, form);
            }
        }
        throw new AssertionError(brand + " is not listed");
    }

    /** Fills the card form; the expiry comes from the SDK's picker (this month). */
    private static void fillCard(OPCreditCardActivity form, String number) {
        type(form, "card_holder", "A. Traveller");
        type(form, "card_number", number);
        type(form, "cvc", "123");
        // A touch down on the expiry field opens the SDK's date dialog; confirming it unchanged
        // returns its default date to the form.
        form.findViewById(id(form, "expiry_date")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        OPDialogDateExpire expiry = open(form, OPDialogDateExpire.class);
        click(expiry, "btn_ok");
        close(form, expiry);
    }

    /** The example starts a payment and the card form of VISA opens, filled in. */
    private static OPCreditCardActivity cardForm(PaymentExampleActivity example, String number) {
        // Shortcut for the tests that stop at the form: host, list, VISA form, filled.
        OPCreditCardActivity form = choose(open(example, OPNewOrderActivity.class), CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, number);
        return form;
    }

    /**
     * Posts the web flow's page form to the gateway, which answers with the SDK's return link; the
     * link goes to the SDK's WebViewClient (the WebView does not navigate under Robolectric).
     */
    private static String submit(OPWebflowActivity web, String form) throws Exception {
        WebView webView = web.findViewById(id(web, "webview"));
        // The gateway URL is the action of the form in the HTML the page loaded into the WebView.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(action.find());
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Redirects are not followed, so the Location header holding the SDK's return link can be
        // read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Writing to the output stream sends the form as a POST; these test forms are plain ASCII,
        // so ISO-8859-1 leaves them as typed.
        post.getOutputStream().write(form.getBytes(StandardCharsets.ISO_8859_1));
        String returnLink = post.getHeaderField("Location");
        // The client must claim the link by returning true, or the flow would not continue.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnLink));
        return returnLink;
    }

    /** The web flow's result goes back to the form, whose payment result goes back through the card list. */
    private static PaymentResult2 backThroughTheForm(PaymentExampleActivity example, OPNewOrderActivity picker,
            OPCreditCardActivity form, OPWebflowActivity web) {
        // The order matters: the web result goes to the form, the looper is idled so the form can
        // act on it, then the form's result goes to the list and the list's to the host.
        close(form, web);
        shadowOf(Looper.getMainLooper()).idle();
        close(picker, form);
        close(example, picker);
        // The host's result is the one the list finished with.
        return response(picker);
    }

    private static String nextYearsExpiry() {
        // December of next year as MMYY: (year + 1) % 100 padded by %02d keeps two digits, so a
        // year ending in 99 gives "1200".
        return String.format("12%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
    }

    private static PaymentResult2 response(Activity finished) {
        // The SDK returns its result as a PaymentResult2 parcelable under the RESPONSE extra.
        return shadowOf(finished).getResultIntent().getParcelableExtra("RESPONSE");
    }

    private static String shown(PaymentExampleActivity example) {
        // The host's content view is a single TextView holding its summary.
        return ((TextView) shadowOf(example).getContentView()).getText().toString();
    }

    private static String alert() {
        // Message of the most recent alert dialog, which is how the SDK shows errors.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void acceptedCardPaymentReachesTheHost() {
        gateway.setAnswer(Answer.ACCEPTED);
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        OPCreditCardActivity form = choose(picker, CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, "4111111111111111");
        // With an accepted answer the form finishes straight away, with no web page in between.
        click(form, "buy_button");

        close(picker, form);
        close(example, picker);
        PaymentResult2 result = response(picker);
        assertEquals(PaymentResult.OK, result.getStatus());
        assertEquals("1250", result.getAmount());
        assertEquals("EUR", result.getCurrency());
        assertEquals("CreditCard", result.getPaymentMethod());
        assertEquals(CardBrand.VISA, result.getBrand());
        assertTrue(result.getOrderId().startsWith("EXAMPLE-"));
        // The host's text repeats status, order id and pay id; the message is the text itself so
        // that a failure shows what was displayed.
        assertTrue(shown(example), shown(example).startsWith("OK null order " + result.getOrderId() + " payid " + result.getPayId()));
    }

    @Test
    public void threeDSecurePageAcceptedThenThePaymentIsChecked() throws Exception {
        gateway.setAnswer(Answer.THREE_D_SECURE);
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        OPCreditCardActivity form = choose(picker, CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, "4111111111111111");
        click(form, "buy_button");

        // A 3-D Secure answer makes the form start the web flow instead of finishing.
        OPWebflowActivity web = open(form, OPWebflowActivity.class);
        // Choosing accept on the page yields an accept redirect in the SDK's paylib scheme.
        String returnLink = submit(web, "CHOICE=accept");
        assertTrue(returnLink, returnLink.startsWith("paylib://redirect/accept?"));

        PaymentResult2 result = backThroughTheForm(example, picker, form, web);
        assertEquals(PaymentResult.OK, result.getStatus());
        assertEquals(9, result.getStatusCode());
        assertTrue(shown(example).startsWith("OK null order " + result.getOrderId()));
    }

    @Test
    public void postFinanceCardSignsInOnTheGatewayPageThenPaysWithItsAlias() throws Exception {
        gateway.setAnswer(Answer.ACCEPTED);
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        OPCreditCardActivity form = choose(picker, CardBrand.POSTFINANCE, OPCreditCardActivity.class);
        // No card data is typed, because this brand's card is entered on the gateway's sign-in
        // page.
        click(form, "buy_button");

        OPWebflowActivity web = open(form, OPWebflowActivity.class);
        WebView webView = web.findViewById(id(web, "webview"));
        // The page the SDK loaded names the order being paid.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("PostFinance Card: sign in for order EXAMPLE-"));
        // The card is entered on the gateway page, and the accept redirect carries an alias
        // starting with AL, which the SDK then pays with.
        String returnLink = submit(web, "CHOICE=accept&CN=A.+Traveller&CARDNO=4111111111111111&ED=" + nextYearsExpiry());
        assertTrue(returnLink, returnLink.startsWith("paylib://redirect/accept?ALIAS=AL"));

        PaymentResult2 result = backThroughTheForm(example, picker, form, web);
        // The method and brand reported are those of the sign-in card, not VISA.
        assertEquals(PaymentResult.OK, result.getStatus());
        assertEquals("PostFinance Card", result.getPaymentMethod());
        assertEquals(CardBrand.POSTFINANCE, result.getBrand());
        assertTrue(shown(example).startsWith("OK null order " + result.getOrderId()));
    }

    @Test
    public void refusalIsTheDefaultAndKeepsTheCardListOpenWhileUncertainReachesTheHost() {
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        OPCreditCardActivity form = choose(picker, CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, "4111111111111111");
        click(form, "buy_button");
        // A refusal puts the error in the form's result; the list then stays open and shows it as
        // an alert.
        assertEquals(PaymentError.AUTHORIZATION_REFUSED, response(form).getErrorCode());
        close(picker, form);
        assertFalse(picker.isFinishing());
        assertEquals(PaymentError.AUTHORIZATION_REFUSED.getDescription(picker), alert());

        // Unlike a refusal, an uncertain answer travels all the way back to the host, which shows
        // FAILD with the error name.
        gateway.setAnswer(Answer.UNCERTAIN);
        // The same list is reused for a second try, which shows it stayed usable after the
        // refusal.
        form = choose(picker, CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, "4111111111111111");
        click(form, "buy_button");
        close(picker, form);
        close(example, picker);
        assertEquals(PaymentError.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN.getDescription(example), alert());
        assertTrue(shown(example).startsWith("FAILD AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN"));
    }

    @Test
    public void cardSavedWhilePayingIsThenPaidWithAndRetriedThroughTheListWhenRefused() {
        gateway.setAnswer(Answer.ACCEPTED);
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        OPCreditCardActivity form = choose(picker, CardBrand.VISA, OPCreditCardActivity.class);
        fillCard(form, "4111111111111111");
        // Ticking remember turns the payment into one with an alias, and the host's text ends with
        // that alias.
        click(form, "remember");
        click(form, "buy_button");
        close(picker, form);
        close(example, picker);
        // The saved result also carries the expiry date used below for the saved card.
        PaymentResult2 saved = response(picker);
        assertEquals(PaymentResult.OK, saved.getStatus());
        assertEquals(ActionType.PaymentWithAlias, saved.getActionType());
        assertNotNull(saved.getAlias());
        assertTrue(shown(example).endsWith("alias " + saved.getAlias()));

        // The host pays with the saved card: its form opens filled in and needs the CVC alone.
        CardPrototype card = new CardPrototype();
        card.setBrand(CardBrand.VISA);
        card.setAlias(saved.getAlias());
        // A masked number with the saved alias; the form opens already filled from this card.
        card.setCardNumber("XXXXXXXXXXXX1111");
        card.setCardHolder("A. Traveller");
        card.setExpiryDate(saved.getExpiryDate());
        PayData order = new PayData();
        order.setActionType(ActionType.PaymentWithAlias);
        order.setOrderId("ALIAS-1");
        order.setAmount(990);
        order.setCurrency("EUR");
        order.setCard(card);
        // sendNewRequest starts the card form directly, without the list.
        example.sendNewRequest(order, PaymentExampleActivity.credentials(), Environment.TEST);
        form = open(example, OPCreditCardActivity.class);
        type(form, "cvc", "123");
        click(form, "buy_button");
        close(example, form);
        // The alias payment goes through with just the CVC typed.
        assertEquals(PaymentResult.OK, response(form).getStatus());
        assertEquals("ALIAS-1", response(form).getOrderId());

        // Refused on an alias payment, the host starts the card list again with the error text as
        // its startup message.
        gateway.setAnswer(Answer.REFUSED);
        example.sendNewRequest(order, PaymentExampleActivity.credentials(), Environment.TEST);
        form = open(example, OPCreditCardActivity.class);
        type(form, "cvc", "123");
        click(form, "buy_button");
        close(example, form);
        Intent retry = shadowOf(example).getNextStartedActivity();
        assertEquals(OPNewOrderActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(PaymentError.AUTHORIZATION_REFUSED.getDescription(example), retry.getStringExtra("STARTUP_MSG"));
    }

    @Test
    public void directDebitPaymentReachesTheHost() {
        gateway.setAnswer(Answer.ACCEPTED);
        PaymentExampleActivity example = Robolectric.setupActivity(PaymentExampleActivity.class);
        OPNewOrderActivity picker = open(example, OPNewOrderActivity.class);
        // Direct debit has its own form with bank fields in place of card fields.
        OPDirectDebitActivity form = choose(picker, CardBrand.DIRECTDEBITS_DE, OPDirectDebitActivity.class);
        type(form, "card_holder", "A. Traveller");
        type(form, "bank_accaunt", "1234567890");
        type(form, "blz", "37040044");
        type(form, "adress", "Hauptstr. 1");
        type(form, "city", "Aachen");
        type(form, "zip", "52062");
        click(form, "buy_button");
        close(picker, form);
        close(example, picker);
        // The method reported is the direct debit one, chosen from the list.
        assertEquals(PaymentResult.OK, response(picker).getStatus());
        assertEquals("Direct Debits DE", response(picker).getPaymentMethod());
        assertTrue(shown(example).startsWith("OK"));
    }

    @Test
    public void hiddenActivityPaysWithoutAScreen() {
        gateway.setAnswer(Answer.ACCEPTED);
        CardPrototype card = new CardPrototype();
        card.setBrand(CardBrand.MASTER_CARD);
        card.setCardNumber("5555555555554444");
        card.setCardHolder("A. Traveller");
        card.setCvc("123");
        card.setExpiryDate(nextYearsExpiry());
        PayData order = new PayData();
        order.setActionType(ActionType.NewPayment);
        order.setOrderId("HIDDEN-1");
        order.setAmount(500);
        order.setCurrency("EUR");
        order.setCard(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPHiddenActivity.class)
                .putExtra("PAY_DATA", order).putExtra("CREDENTIALS", PaymentExampleActivity.credentials());

        // The hidden activity pays at setup from the PAY_DATA and CREDENTIALS extras, without any
        // view; idling delivers the gateway's answer.
        OPHiddenActivity hidden = Robolectric.buildActivity(OPHiddenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // It finishes on its own with RESULT_OK and the order it was given.
        assertTrue(hidden.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hidden).getResultCode());
        assertEquals(PaymentResult.OK, response(hidden).getStatus());
        assertEquals("HIDDEN-1", response(hidden).getOrderId());
    }

    @Test
    public void wrongCardNumberAndBadSignatureKeepTheFormOpenWithAnAlert() {
        gateway.setAnswer(Answer.ACCEPTED);
        // Saving the card goes first to the alias page, which turns the number down.
        OPCreditCardActivity form = cardForm(Robolectric.setupActivity(PaymentExampleActivity.class), "4111111111111112");
        click(form, "remember");
        click(form, "buy_button");
        assertFalse(form.isFinishing());
        // The alias page's refusal leaves the form open with the alias error alert.
        assertEquals(PaymentError.ALIAS_ERROR.getDescription(form), alert());

        // A passphrase that differs from the gateway's breaks the signature, and the gateway
        // treats the request as invalid; the next @Before sets it back.
        System.setProperty("payment.passphrase", "another phrase");
        form = cardForm(Robolectric.setupActivity(PaymentExampleActivity.class), "4111111111111111");
        click(form, "buy_button");
        assertFalse(form.isFinishing());
        assertEquals(PaymentError.INVALID_OR_INCOMPLETE_PAYMENT_DATA.getDescription(form), alert());
    }
}
