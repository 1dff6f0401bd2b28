/*
 * Runs a payment with no screen of its own: onCreate starts a PaymentAsyncTask from the PAY_DATA
 * and CREDENTIALS extras, and each answer is stored in response and routed by status. Final
 * answers go back to the caller under RESPONSE with RESULT_OK. 3-D Secure and web-authentication
 * answers open OPWebflowActivity with request codes 3245 and 3246. onActivityResult then sends the
 * outcome to handle3DSecureResult or handleWebAuthResult, which either finish with an error or
 * start a follow-up task that reports back through onPaymentResponse.
 */
package com.op.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.response.OutcomeHolder;
import com.op.android.response.Outcome;
import com.op.android.response.PaymentAction;
import com.op.android.response.PaymentAsyncTask;
import com.op.android.response.PaymentError;
import com.op.android.response.PaymentResult;
import com.op.android.response.PaymentResult2;
import com.op.android.util.PaymentUtils;

import java.util.HashMap;

public class OPHiddenActivity extends AbstractOPResponseActivity {

	private static final String TAG = OPHiddenActivity.class.getName();
	private PayData payData;
	private Credentials credentials;
	/**
	 * Latest gateway answer; handle3DSecureResult, handleWebAuthResult and finishWithError read
	 * it, so they depend on onPaymentResponse having run first.
	 */
	private PaymentResult2 response;


	@Override
	public void onPaymentResponse(PaymentResult2 response) {

		this.response = response;

		// Every outcome finished here uses RESULT_OK; failures are told apart only by the status
		// and error code inside RESPONSE.
		if (response.getStatus() == PaymentResult.OK) {
			Bundle b = new Bundle();
			b.putParcelable("RESPONSE", response);
			Intent intent = new Intent();
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		} else if (response.getStatus() == PaymentResult.WEB_3D) {
			String html = PaymentUtils.decodeBase64(response.getHtmlAnswer());
			Intent webAuthThreeDSecIntent = new Intent(this, OPWebflowActivity.class);
			webAuthThreeDSecIntent.putExtra("HTML", html);
			startActivityForResult(webAuthThreeDSecIntent, 3245);
		} else if (response.getStatus() == PaymentResult.WEB_AUTH) {
			// Web authentication receives the page both raw under HTML and decoded under
			// HTML_DECODED, with MODE_WEB_VIEW set to MODE_WEB_AUTH.
			Intent webAuthENTIntent = new Intent(this, OPWebflowActivity.class);
			webAuthENTIntent.putExtra("HTML", response.getHtmlAnswer());
			webAuthENTIntent.putExtra("MODE_WEB_VIEW", "MODE_WEB_AUTH");
			webAuthENTIntent.putExtra("HTML_DECODED", PaymentUtils.decodeBase64(response.getHtmlAnswer()));
			startActivityForResult(webAuthENTIntent, 3246);
		} else if (response.getStatus() == PaymentResult.FAILD){
			if (response.getErrorCode() == PaymentError.AUTHORIZATION_REFUSED
					|| response.getErrorCode() == PaymentError.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN) {

				Bundle b = new Bundle();
				b.putParcelable("RESPONSE", response);
				Intent intent = new Intent();
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			} else {

                String string = "setResponse " + response.toString();

                Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putParcelable("RESPONSE", response);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onPaymentError(PaymentResult2 response) {

		String string = "setError " + response.toString();
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelable("RESPONSE", response);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Intent intent = getIntent();
		payData = intent.getParcelableExtra("PAY_DATA");
		credentials = intent.getParcelableExtra("CREDENTIALS");
		new PaymentAsyncTask(this, payData, credentials, this).execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the web flow cancels this activity without data; any result code other than
		// OK or CANCELED leaves it open with no result set.
		if (resultCode == RESULT_CANCELED) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		} else if (resultCode == RESULT_OK) {
			if (requestCode == 3245) {
				handle3DSecureResult(data);
			} else if (requestCode == 3246) {
				handleWebAuthResult(data);
			}
		}
	}

	private void handleWebAuthResult(Intent data) {
		OutcomeHolder outcomeHolder = (OutcomeHolder) data.getSerializableExtra("RESULT_3D_SEC");
		if (outcomeHolder.getOutcome() == Outcome.DECLINED) {
			finishWithError(PaymentError.AUTHORIZATION_REFUSED);
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> result = (HashMap<String, String>) data.getSerializableExtra("RESULT_WEB_AUTH");

		// A missing or non-numeric STATUS makes parseInt throw, which counts as FAILD and ends
		// with AUTHORIZATION_REFUSED; the number is read as an alias-creation status.
		PaymentResult status;
		try {
			int statusInt = Integer.parseInt(result.get("STATUS"));
			status = PaymentResult.actionFor(statusInt, ActionType.NewAlias);
		} catch (Exception e) {
			status = PaymentResult.FAILD;
		}
		if (status != PaymentResult.OK) {
			finishWithError(PaymentError.AUTHORIZATION_REFUSED);
			return;
		}

		// Creating a PostFinance alias ends here: the decoded ALIAS and CARDNO and the raw ED
		// become a new OK result without another gateway call.
		if (payData.getCard().getBrand() == CardBrand.POSTFINANCE && payData.getDefaultActionType() == ActionType.NewAlias) {
			String alias = PaymentUtils.urlDecode(result.get("ALIAS"), null);
			String cardNo = PaymentUtils.urlDecode(result.get("CARDNO"), null);
			String validtyDate = result.get("ED");
			PaymentResult2 paymentResult2 = new PaymentResult2(
					PaymentResult.OK,
					ActionType.NewAlias,
					alias,
					payData.getCard().getBrand(),
					cardNo,
					null,
					validtyDate
			);
			Bundle b = new Bundle();
			b.putParcelable("RESPONSE", paymentResult2);
			Intent intent = new Intent();
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		// Otherwise the card takes the alias, number and expiry from the web flow, and a follow-up
		// payment runs against the stored response's pay id.
		payData.setActionType(ActionType.PaymentWithAlias);
		String alias = PaymentUtils.urlDecode(result.get("ALIAS"), null);
		payData.getCard().setAlias(alias);
		String cardNo = PaymentUtils.urlDecode(result.get("CARDNO"), null);
		payData.getCard().setCardNumber(cardNo);
		String validtyDate = result.get("ED");
		payData.getCard().setExpiryDate(validtyDate);

		PaymentAsyncTask task = new PaymentAsyncTask(this, payData, response.getPayId(), credentials, this);
		if (payData.getCard().getBrand() != CardBrand.POSTFINANCE) {
			task.setAliasPayment(true);
		}
		task.execute();
	}

	private void handle3DSecureResult(Intent data) {
		// The page is dropped from the stored response once the web flow has returned.
		response.setHtmlAnswer(null);
		OutcomeHolder outcomeHolder = (OutcomeHolder) data
				.getSerializableExtra("RESULT_3D_SEC");

		Outcome outcome = outcomeHolder.getOutcome();

		PaymentAsyncTask task;

		switch (outcome) {
		case DECLINED:
			finishWithError(PaymentError.AUTHORIZATION_REFUSED);
			break;
		// Any outcome other than DECLINED asks the gateway for the payment's state by pay id; that
		// answer comes back through onPaymentResponse.
		default:
			task = new PaymentAsyncTask(this, payData, response.getPayId(), credentials, this);
			task.setAction(PaymentAction.CHECK_PAYMENT);
			task.execute();
			break;
		}
	}

	/**
	 * Requires that onPaymentResponse has stored a response. That response is given the status
	 * FAILD and the given error code before being returned.
	 */
	private void finishWithError(PaymentError paymentError) {
		response.setStatus(PaymentResult.FAILD);
		response.setErrorCode(paymentError);

		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelable("RESPONSE", response);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

}
