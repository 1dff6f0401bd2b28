package com.op.android.response;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.op.android.activities.AbstractOPResponseActivity;
import com.op.android.activities.OPActivity;
import com.op.android.model.ActionType;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;

/**
 * Runs one gateway exchange (PaymentClient) off the main thread and reports the result to the
 * screen that started it: onPaymentResponse for every gateway answer, onPaymentError when the
 * exchange itself failed.
 */
public class PaymentAsyncTask extends AsyncTask<Void, Void, PaymentResult2> {
    private static final String TAG = PaymentAsyncTask.class.getName();

    private final AbstractOPResponseActivity activity;
    private final PayData payData;
    private final String payId;
    private final Credentials credentials;
    private final Context context;

    private PaymentAction action = PaymentAction.PAYMENT;
    private boolean aliasPayment;
    private boolean saveAllowed = true;
    private boolean cardDataEntered;
    private boolean failed;

    public PaymentAsyncTask(AbstractOPResponseActivity activity, PayData payData, Credentials credentials, Context context) {
        this(activity, payData, null, credentials, context);
    }

    /**
     * @param payId the pay id of an earlier answer, which CHECK_PAYMENT queries
     */
    public PaymentAsyncTask(AbstractOPResponseActivity activity, PayData payData, String payId, Credentials credentials, Context context) {
        this.activity = activity;
        this.payData = payData;
        this.payId = payId;
        this.credentials = credentials;
        this.context = context;
    }

    public void setAction(PaymentAction action) {
        this.action = action;
    }

    /**
     * The card already holds the alias to pay with, so no alias is registered first.
     */
    public void setAliasPayment(boolean aliasPayment) {
        this.aliasPayment = aliasPayment;
    }

    /**
     * When false, a payment the caller did not ask to save hands back no alias.
     */
    public void setSaveAllowed(boolean saveAllowed) {
        this.saveAllowed = saveAllowed;
    }

    /**
     * New card data was typed over a stored alias, so the alias is registered again first.
     */
    public void setCardDataEntered(boolean cardDataEntered) {
        this.cardDataEntered = cardDataEntered;
    }

    /**
     * A payment that saves its card, or one over a stored alias with new card data, first
     * registers the alias and then pays with it. A failed registration (or the PostFinance page
     * that it answers with) is the result.
     */
    @Override
    protected PaymentResult2 doInBackground(Void... nothing) {
        PaymentClient client = new PaymentClient();
        client.setTestMode(!OPActivity.productionMode);
        String cs = activity.getCharset();
        try {
            if (action == PaymentAction.CHECK_PAYMENT) {
                return client.sendAliasPayment(payData, payId, credentials, context, cs);
            }

            ActionType type = payData.getActionType();
            if (!aliasPayment && (type == ActionType.NewPaymentWithSaveAlias
                    || (type == ActionType.PaymentWithAlias && cardDataEntered))) {
                payData.setActionType(ActionType.NewAlias);
                PaymentResult2 alias = client.sendRequest(payData, credentials, context, cs);
                if (alias.getStatus() != PaymentResult.OK) {
                    return alias;
                }
                payData.getCard().setAlias(alias.getAlias());
                payData.setActionType(ActionType.PaymentWithAlias);
            }

            PaymentResult2 result = client.sendRequest(payData, credentials, context, cs);
            if (!saveAllowed && payData.getDefaultActionType() == ActionType.NewPayment) {
                result.setAlias(null);
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "payment request failed", e);
            failed = true;
            PaymentResult2 result = new PaymentResult2(PaymentResult.FAILD, payData.getActionType());
            result.setErrorCode(PaymentError.INVALID_OR_INCOMPLETE_PAYMENT_DATA);
            return result;
        }
    }

    @Override
    protected void onPostExecute(PaymentResult2 result) {
        if (failed) {
            activity.onPaymentError(result);
        } else {
            activity.onPaymentResponse(result);
        }
    }
}
