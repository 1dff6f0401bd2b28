/*
 * Collects direct debit bank details, checks them field by field and handles the payment gateway's
 * answer for that attempt. onCreate reads the PAY_DATA and CREDENTIALS extras and keeps a parcel
 * copy of the pay data in originalPayData. It then finds every view by resource name through
 * PaymentUtils.getResourceId, attaches length validators and applies optional colours and text
 * styles from the intent. Each validity change re-runs updateButtonState, so the pay button is
 * enabled only while isFormValid holds. Success and authorization refusals finish with RESULT_OK,
 * a 3-D Secure answer opens OPWebflowActivity, and other failures restore the snapshot and show an
 * alert.
 */
package com.op.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.op.android.activities.validation.LengthValidator;
import com.op.android.activities.validation.ValidityListener;
import com.op.android.model.ActionType;
import com.op.android.model.CardBrandResources;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.model.PaymentType;
import com.op.android.response.PaymentError;
import com.op.android.response.PaymentResult;
import com.op.android.response.PaymentResult2;
import com.op.android.util.GatewayConstants;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;
import com.op.android.util.TextStyle;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class OPDirectDebitActivity extends AbstractOPResponseActivity implements ValidityListener {

	private static final String TAG = OPDirectDebitActivity.class.getName();

	Context context;
	Credentials credentials;
	PayData payData;
	/**
	 * Never reassigned after onCreate; setPayData is given fresh parcel copies of it, so later
	 * edits to payData cannot reach it.
	 */
	private PayData originalPayData;

	/**
	 * Error marker handed to the base class through getIndicator; onCreate fixes its bounds at 24
	 * by 24 pixels.
	 */
	Drawable incorrectIcon;

	EditText cardHolderField;
	EditText accountField;
	/**
	 * The bank code, address and zip fields are looked up only for non-Dutch payment types and
	 * stay null for DebitCardNL, which is why later code checks them for null.
	 */
	EditText blzField;
	EditText addressField;
	EditText cityField;
	EditText zipField;

	CheckBox rememberCheckBox;
	private Button payButton;

	private OPFontTextView paymentIdView;
	private OPFontTextView cardHolderTitle;
	private OPFontTextView accountTitle;
	private OPFontTextView blzTitle;
	private OPFontTextView addressTitle;
	private OPFontTextView cityTitle;
	private OPFontTextView zipTitle;

	private OPFontTextView labelOne;
	private OPFontTextView labelTwo;

	private ImageView cardIcon;
	private ImageButton rememberInfoButton;
	private LinearLayout blzLayout;
	private LinearLayout addressLayout;
	private LinearLayout zipLayout;
	private LinearLayout ownerLayout;
	private LinearLayout accountLayout;
	private LinearLayout cityLayout;
	private RelativeLayout logoLayout;
	private RelativeLayout rememberLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout rootLayout;

	@Override
	public void onPaymentError(PaymentResult2 response) {
		// Puts back a fresh copy of the caller's original data so the next attempt starts from it;
		// the alert is shown only when the result carries an error code.
		setPayData(PaymentUtils.copyViaParcel(originalPayData));
		if (response.getErrorCode() != null) {
			PaymentUtils.showAlert(response.getErrorCode().getDescription(this), context);
		}
	}

	@Override
	public void onPaymentResponse(PaymentResult2 response) {

		if (response.getStatus() == PaymentResult.OK) {
			// Success returns the gateway result to the caller under the RESPONSE key in a new
			// intent and closes the screen.
			Bundle b = new Bundle();
			b.putParcelable("RESPONSE", response);
			Intent intent = new Intent();
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		} else if (response.getStatus() == PaymentResult.WEB_3D) {
			// The 3-D Secure page arrives Base64-encoded and is decoded before being passed to the
			// web flow under HTML, which is started with request code 1.
			String html = PaymentUtils.decodeBase64(response.getHtmlAnswer());
			Intent webAuthThreeDSecIntent = new Intent(this, OPWebflowActivity.class);
			webAuthThreeDSecIntent.putExtra("HTML", html);
			startActivityForResult(webAuthThreeDSecIntent, 1);
		} else if (response.getErrorCode() == PaymentError.AUTHORIZATION_REFUSED
				|| response.getErrorCode() == PaymentError.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN) {

			// Refused or uncertain authorizations also end with RESULT_OK: the caller's own
			// intent, still holding PAY_DATA and CREDENTIALS, carries RESPONSE back, so the caller
			// must inspect the response rather than the result code.
			Intent intent = getIntent();
			PaymentUtils.putParcelableExtra(intent, "RESPONSE", response);
			setResult(RESULT_OK, intent);
			finish();

		} else {
			response.toString();
			// Any other answer keeps the screen open for another try, resetting payData from the
			// snapshot and showing the error's description.
			setPayData(PaymentUtils.copyViaParcel(originalPayData));
			PaymentUtils.showAlert(response.getErrorCode().getDescription(this), context);
		}
	}

	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);


		// The layout, like every view below, is resolved by resource name at run time.
		setContentView(PaymentUtils.getResourceId(this, ResourceType.LAYOUT, "layout_direct_debit"));

		context = this;

		Intent intent = getIntent();

		payData = intent.getParcelableExtra("PAY_DATA");
		// Snapshot of the pay data as the caller passed it. Take it before anything edits payData,
		// because error paths restore from it and isAccountDataEntered compares against it.
		originalPayData = PaymentUtils.copyViaParcel(payData);
		setPayData(payData);

		credentials = intent.getParcelableExtra("CREDENTIALS");

		incorrectIcon = getResources().getDrawable(
				PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "op_incorrect"));

		incorrectIcon.setBounds(0, 0, 24, 24);


		blzLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "layout_blz"));
		addressLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "layout_adrress"));
		zipLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "layout_zip"));
		ownerLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "ownerLayout"));
		accountLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "accountLayout"));
		cityLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "cityLayout"));
		logoLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "logoLayout"));
		rememberLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "layout_remember"));
		orderLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "orderLayout"));
		rootLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "root"));

		cardHolderTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_holder_title"));
		accountTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "account_title"));
		blzTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "blz_title"));
		addressTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "label_address"));
		cityTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "label_city"));
		zipTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "label_zip"));

		labelOne = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "textView2"));
		labelTwo = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "textView3"));

		cardHolderField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_holder"));
		// Holder, city, address and zip validators get the bounds 1 and 50; the account and bank
		// code bounds depend on the payment type.
		addValidator(cardHolderField, new LengthValidator(this, 1, 50));

		accountField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "bank_accaunt"));
		// The bound is computed once from the incoming payData; resetting payData later does not
		// change it.
		addValidator(accountField, new LengthValidator(this, 1, accountLength(payData)));

		cityField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "city"));
		addValidator(cityField, new LengthValidator(this, 1, 50));

		// Dutch direct debit uses only holder, account and city; the bank code, address and zip
		// rows are hidden and their fields are never looked up.
		if (payData.getCard().getPaymentType() != PaymentType.DebitCardNL) {
			blzField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "blz"));
			addValidator(blzField, new LengthValidator(this, 1, blzLength(payData)));

			addressField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "adress"));
			addValidator(addressField, new LengthValidator(this, 1, 50));

			zipField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "zip"));
			addValidator(zipField, new LengthValidator(this, 1, 50));

		} else {
			blzLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			zipLayout.setVisibility(View.GONE);
		}

		payButton = (Button) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "buy_button"));
		// Creating an alias saves details instead of paying, so the remember row is hidden and the
		// button reads btn_save.
		if (payData.getActionType() == ActionType.NewAlias) {
			rememberLayout.setVisibility(View.GONE);
			payButton.setText(getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "btn_save")));
		} else {
			// Payment label: the btn_pay string, a space, the amount formatted by
			// PaymentUtils.formatAmount, a space and the currency.
			payButton.setText(getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "btn_pay"))
					+ " "
					+ PaymentUtils.formatAmount(payData.getAmount()) + " " + payData.getCurrency());
		}

		cardIcon = (ImageView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_icon"));
		cardIcon.setImageDrawable(CardBrandResources.getBrandLogo(payData.getCard().getBrand(), this));

		rememberCheckBox = (CheckBox) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "remember"));

		payButton.setOnClickListener(new DirectDebitPayClickListener(this));

		rememberInfoButton = (ImageButton) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "info_remember"));
		rememberInfoButton.setOnClickListener(new DirectDebitSaveAliasClickListener(this));

		// When an existing alias is being edited, the remember option is hidden and the fields are
		// prefilled from payData.
		if (isEditingAlias()) {
			rememberLayout.setVisibility(View.GONE);
			fillFields(payData);
		}

		paymentIdView = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "tv_payment_id"));
		paymentIdView.setText(payData.getOrderId());

		// Sets the button once for the initial, possibly prefilled, contents; later changes arrive
		// through onValidityChanged.
		updateButtonState();

		applyStyles(intent);
	}

	/**
	 * Every assignment of payData goes through here so that bindPayData always receives the object
	 * the field holds.
	 */
	private void setPayData(PayData payData) {
		this.payData = payData;
		bindPayData(payData);
	}

	/**
	 * Upper bound for the bank code validator: 8 for DebitCardDE, 5 for DebitCardAT, 0 for any
	 * other type; only called for non-Dutch types.
	 */
	private int blzLength(PayData payData) {

		if (payData.getCard().getPaymentType() == (PaymentType.DebitCardDE)) {
			return 8;
		} else if (payData.getCard().getPaymentType() == (PaymentType.DebitCardAT)) {
			return 5;
		}

		return 0;
	}

	/**
	 * Upper bound for the account validator: 10 for DebitCardNL and DebitCardDE, 11 for
	 * DebitCardAT, 0 for any other type.
	 */
	private int accountLength(PayData payData) {
		if (payData.getCard().getPaymentType() == PaymentType.DebitCardNL) {
			return 10;
		} else if (payData.getCard().getPaymentType() == PaymentType.DebitCardDE) {
			return 10;
		} else if (payData.getCard().getPaymentType() == (PaymentType.DebitCardAT)) {
			return 11;
		}

		return 0;
	}

	/**
	 * The enabled state and the red or grey background are switched together, so the look always
	 * matches whether the button reacts.
	 */
	protected void updateButtonState() {
		if (isFormValid()) {
			payButton.setEnabled(true);
			payButton.setBackgroundResource(PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "button_red"));
		} else {
			payButton.setEnabled(false);
			payButton.setBackgroundResource(PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "button_grey"));
		}
	}

	private void applyStyles(Intent intent){

		// A background_bitmap content URI takes precedence over background_color; a colour extra
		// of 0 counts as absent, so a fully transparent background cannot be requested this way.
		if (!TextUtils.isEmpty(intent.getStringExtra("background_bitmap"))) {
			InputStream is = null;
			Uri imageUri = Uri.parse(intent.getStringExtra("background_bitmap"));
			// If the URI cannot be opened, the stack trace is printed, the stream stays null and
			// no bitmap background is set.
			try {
				is = getContentResolver().openInputStream(imageUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap backgroundBitmap = BitmapFactory.decodeStream(is);
			PaymentUtils.closeStream(is);
			if (backgroundBitmap != null) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			}
		} else if(intent.getIntExtra("background_color", 0) != 0) {
			rootLayout.setBackgroundColor(intent.getIntExtra("background_color", 0));
		}

		// even_color and odd_color alternate the row backgrounds down the form; each is applied
		// only when non-zero.
		if(intent.getIntExtra("even_color", 0) != 0) {
			ownerLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
			blzLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
			cityLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
			orderLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
		}
		if(intent.getIntExtra("odd_color", 0) != 0){
			logoLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			accountLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			addressLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			addressLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			rememberLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
		}
		// When an alias is being edited, the order row takes odd_color instead of even_color, and
		// it becomes 0 (transparent) when odd_color is missing.
		if(isEditingAlias()){
			orderLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
		}

		TextStyle txtStyle = null;
		// card_text_style styles the static labels and the order id; edit_text_style styles the
		// input fields and skips those left null for Dutch accounts.
		if(intent.getExtras().get("card_text_style") != null) {
			txtStyle = (TextStyle) intent.getExtras().get("card_text_style");

			applyStyle(paymentIdView, txtStyle);
			applyStyle(cardHolderTitle, txtStyle);
			applyStyle(accountTitle, txtStyle);
			applyStyle(blzTitle, txtStyle);
			applyStyle(addressTitle, txtStyle);
			applyStyle(cityTitle, txtStyle);
			applyStyle(zipTitle, txtStyle);

			applyStyle(labelOne, txtStyle);
			applyStyle(labelTwo, txtStyle);

		}
		if(intent.getExtras().get("edit_text_style") != null){
			txtStyle = (TextStyle) intent.getExtras().get("edit_text_style");
			applyStyle(cardHolderField, txtStyle);
			applyStyle(accountField, txtStyle);
			if(blzField != null){
				applyStyle(blzField, txtStyle);
			}
			if(addressField != null){
				applyStyle(addressField, txtStyle);
			}
			if(cityField != null){
				applyStyle(cityField, txtStyle);
			}
			if(zipField != null){
				applyStyle(zipField, txtStyle);
			}
		}
	}

	@Override
	public void onValidityChanged() {
		updateButtonState();
	}

	@Override
	protected Drawable getIndicator() {
		return incorrectIcon;
	}

	/**
	 * Missing views are skipped, so prefilling also works for the Dutch layout, where the bank
	 * code, address and zip fields are null.
	 */
	private void fillFields(PayData p) {
		setTextIfPresent(cardHolderField, p.getCard().getCardHolder());
		setTextIfPresent(accountField, getAccountNumberPart(p));
		setTextIfPresent(blzField, getBlzPart(p));
		setTextIfPresent(addressField, p.getCard().getAddress());
		setTextIfPresent(zipField, p.getCard().getZip());
		setTextIfPresent(cityField, p.getCard().getCity());
	}

	private void setTextIfPresent(EditText field, String text) {
		if (field != null) {
			field.setText(text);
		}
	}

	// account number and bank code are stored together, split by a separator
	private String getAccountNumberPart(PayData p) {
		// Example: a stored value without the separator gives the whole value as the account and
		// an empty bank code; with no stored value both helpers return null. split reads
		// bankCodeKey as a regular expression.
		if (p != null && p.getCard() != null && p.getCard().getAccountAndBlz() != null) {
			String[] parts = p.getCard().getAccountAndBlz().split(GatewayConstants.bankCodeKey);
			return parts[0];
		}
		return null;
	}

	private String getBlzPart(PayData p) {
		if (p != null && p.getCard() != null && p.getCard().getAccountAndBlz() != null) {
			String[] parts = p.getCard().getAccountAndBlz().split(GatewayConstants.bankCodeKey);
			return parts.length > 1 ? parts[1]:"";
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an alias is being edited, Back cancels with the caller's intent and consumes the
		// key; otherwise the default handling runs.
		if (isEditingAlias() && keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// true when account number or bank code differ from the original pay data
	final boolean isAccountDataEntered() {
		try {
			// The comparison ignores surrounding spaces and case; a null part from originalPayData
			// never matches, so with no stored account any text, even empty, counts as entered.
			boolean accountIsDifferent = !accountField.getText().toString().trim().equalsIgnoreCase(getAccountNumberPart(originalPayData));
			if (accountIsDifferent) {
				return true;
			}
			// This is reached only when the account matches; for Dutch accounts blzField is null,
			// the exception is caught and the result is false.
			boolean blzIsDifferent = !blzField.getText().toString().trim().equalsIgnoreCase(getBlzPart(originalPayData));

			return blzIsDifferent;
		} catch (Exception e) {}
		return false;
	}
}
