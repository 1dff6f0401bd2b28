/*
 * Starts one payment as soon as the activity is created, then writes whatever answer comes back
 * into a single text view. onCreate builds the order and passes it, with the merchant credentials
 * from credentials(), to sendNewRequest against the TEST environment. An answer delivered through
 * onActivityResult with RESULT_OK, or one passed to onPaymentError, ends up in onPaymentResponse.
 */
package com.op.android.example;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.op.android.activities.Environment;
import com.op.android.activities.OPActivity;
import com.op.android.model.ActionType;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.response.PaymentResult2;

/**
 * Example host app of the payment SDK: it starts a payment of 12.50 EUR through the SDK's host API
 * with the merchant credentials of the settings payment.pspid, payment.userid, payment.password and
 * payment.passphrase (system properties), and shows the result it gets back.
 */
public class PaymentExampleActivity extends OPActivity {
    /**
     * Created in onCreate before the request is sent, so it exists by the time any answer is
     * shown.
     */
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);

        PayData order = new PayData();
        order.setActionType(ActionType.NewPayment);
        // Appending the current time in milliseconds gives each launch its own order id.
        order.setOrderId("EXAMPLE-" + System.currentTimeMillis());
        // The amount is in hundredths, so 1250 is the 12.50 charged.
        order.setAmount(1250);
        order.setCurrency("EUR");
        sendNewRequest(order, credentials(), Environment.TEST);
    }

    /**
     * Static and reading the system properties on each call, so every caller gets a new
     * Credentials object built from the current property values.
     */
    public static Credentials credentials() {
        Credentials credentials = new Credentials();
        credentials.setPspId(System.getProperty("payment.pspid", ""));
        credentials.setUserId(System.getProperty("payment.userid", ""));
        credentials.setPassword(System.getProperty("payment.password", ""));
        credentials.setPassphrase(System.getProperty("payment.passphrase", ""));
        return credentials;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is read here; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            onPaymentResponse((PaymentResult2) intent.getParcelableExtra("RESPONSE"));
        }
    }

    @Override
    public void onPaymentResponse(PaymentResult2 response) {
        // All fields are joined into one line; a getter that returns null shows up as the word
        // null.
        resultView.setText(response.getStatus() + " " + response.getErrorCode() + " order " + response.getOrderId()
                + " payid " + response.getPayId() + " alias " + response.getAlias());
    }

    @Override
    public void onPaymentError(PaymentResult2 response) {
        // Errors are shown exactly like successful answers, so only the status and error code tell
        // them apart.
        onPaymentResponse(response);
    }
}
