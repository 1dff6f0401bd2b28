/*
 * Shows a manual card-entry form, checks its fields and drives a payment or alias request through
 * to a result for the calling activity. onCreate reads PAY_DATA and CREDENTIALS from the intent,
 * keeps an untouched parcel copy of the pay data in order, and sets up fields, validators and
 * listeners by card brand before applying the styling extras. updateBuyButton enables paying only
 * when the validators pass and formReady is set. Server replies reach onPaymentResponse or
 * onPaymentError: OK finishes with a RESPONSE extra, while WEB_3D and WEB_AUTH open
 * OPWebflowActivity, whose result comes back through onActivityResult to handle3dsResult or
 * handleWebAuthResult, which start a further PaymentAsyncTask. These steps share the response,
 * payData, formReady and isPaying fields.
 */
package com.op.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.op.android.activities.validation.ChangeTracker;
import com.op.android.activities.validation.LengthValidator;
import com.op.android.activities.validation.ValidityListener;
import com.op.android.model.CardBrand;
import com.op.android.model.CardBrandResources;
import com.op.android.model.Credentials;
import com.op.android.model.ActionType;
import com.op.android.model.PayData;
import com.op.android.response.Outcome;
import com.op.android.response.OutcomeHolder;
import com.op.android.response.PaymentAction;
import com.op.android.response.PaymentAsyncTask;
import com.op.android.response.PaymentError;
import com.op.android.response.PaymentResult;
import com.op.android.response.PaymentResult2;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;
import com.op.android.util.TextStyle;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity-class which represents a dialog for manual credit card input and its
 * processing.
 */
public class OPCreditCardActivity extends AbstractOPResponseActivity implements ValidityListener {

	/**
	 * Log tag: the fully qualified class name.
	 */
	static final String TAG = OPCreditCardActivity.class.getName();
	private LinearLayout ownerLayout;
	private LinearLayout expiryLayout;
	private RelativeLayout rememberLayout;
	private LinearLayout linearCardNumberLayout;
	private Button payButton;   // button for performing the payment

	private RelativeLayout orderLayout;
	private RelativeLayout logoLayout;

	EditText cardHolderField, cardNumberField, expiryField, cvcField;
	CheckBox rememberCheckBox;
	private ImageView cardIcon;

	private OPFontTextView paymentIdText;
	private OPFontTextView saveCardText;
	private OPFontTextView infoText;
	private OPFontTextView cardHolderTitle;
	private OPFontTextView cardNumberTitle;
	private OPFontTextView expiryTitle;
	private OPFontTextView cvcTitle;
	private ImageButton cvcInfoButton;

	private RelativeLayout rootLayout;
	private ImageButton rememberInfoButton;

	/**
	 * Set to true only in handle3dsResult, just before the payment check starts; from then on
	 * onPaymentResponse merges new replies into the stored response's data instead of replacing
	 * it.
	 */
	boolean isPaying;

	/**
	 * Marker drawable returned by getIndicator; loaded in onCreate with fixed 24x24 bounds.
	 */
	private Drawable incorrectIcon;

	/**
	 * Read from the CREDENTIALS extra and passed to every PaymentAsyncTask this class starts.
	 */
	Credentials credentials;
	/**
	 * Set to this in onCreate; onPaymentError logs when it is still null.
	 */
	Context context;
	/**
	 * Parcel copy of the incoming pay data. It is never changed here, so each error path rebuilds
	 * payData from a fresh copy of it, undoing changes such as those handleWebAuthResult makes to
	 * the action type and card.
	 */
	PayData order;

	/**
	 * The pay data currently bound to the screen and sent with payment tasks; handleWebAuthResult
	 * changes it in place.
	 */
	PayData payData;
	/**
	 * Second gate for the pay button besides isFormValid. It becomes true once an expiry date is
	 * chosen or prefilled, or when the brand is POSTFINANCE.
	 */
	private Boolean formReady = false;
	/**
	 * Last reply received before the payment check started. Its pay id feeds the follow-up tasks,
	 * failWithError writes onto it, and fillMissingFields copies from it.
	 */
	private PaymentResult2 response;
	/**
	 * Reset to false when a launched activity is cancelled or an expiry date comes back.
	 */
	boolean awaitingResult = false;

	/**
	 * Logs which parts of the error are missing, restores payData from order so a retry starts
	 * from the original request, and shows the error description only when an error code is
	 * present.
	 */
	@Override
	public void onPaymentError(PaymentResult2 response) {
		Log.e(TAG, "response=" + response);
		if (response.getErrorCode() == null) {
			Log.e(TAG, "response.getErrorStatus() == null");
		} else if (response.getErrorCode().getDescription(this) == null) {
			Log.e(TAG, "response.getErrorStatus().getErrorDescription(this) == null");
		}
		if (context == null) {
			Log.e(TAG, "mContext == null");
		}
		this.setPayData(PaymentUtils.copyViaParcel(this.order));
		if (response.getErrorCode() != null) {
			PaymentUtils.showAlert(response.getErrorCode().getDescription(this), context);
		}
	}

	/**
	 * Routes a server reply by status. Statuses other than the four handled here are ignored and
	 * leave the dialog open.
	 */
	@Override
	public void onPaymentResponse(PaymentResult2 response) {
		// While the payment check runs, the stored response is kept and only fills gaps in the new
		// reply; otherwise the new reply becomes the stored one.
		if (this.isPaying) {
			fillMissingFields(response);
		} else {
			this.response = response;
		}

		// Success: the reply is returned to the caller under RESPONSE and this activity closes.
		if (response.getStatus() == PaymentResult.OK) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("RESPONSE", response);

			Intent intent = new Intent();
			intent.putExtras(bundle);

			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		} else if (response.getStatus() == PaymentResult.WEB_3D) {
			Intent intent = new Intent(this, OPWebflowActivity.class);

			intent.putExtra("HTML", PaymentUtils.decodeBase64(response.getHtmlAnswer()));
			this.startActivityForResult(intent, 3245);
		} else if (response.getStatus() == PaymentResult.WEB_AUTH) {
			Intent intent = new Intent(this, OPWebflowActivity.class);

			intent.putExtra("HTML", response.getHtmlAnswer());
			intent.putExtra("MODE_WEB_VIEW", "MODE_WEB_AUTH");
			intent.putExtra("HTML_DECODED", PaymentUtils.decodeBase64(response.getHtmlAnswer()));

			this.startActivityForResult(intent, 3246);
		} else if (response.getStatus() == PaymentResult.FAILD) {
			// Refused or uncertain authorisations end the dialog. The caller gets RESULT_OK with
			// this activity's own intent carrying the failed reply under RESPONSE and must check
			// its status.
			if (response.getErrorCode() == PaymentError.AUTHORIZATION_REFUSED
					|| response.getErrorCode() == PaymentError.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN) {
				Intent intent = this.getIntent();
				PaymentUtils.putParcelableExtra(intent, "RESPONSE", response);

				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			} else {
				response.toString();
				this.setPayData(PaymentUtils.copyViaParcel(this.order));
				PaymentUtils.showAlert(response.getErrorCode().getDescription(this), this.context);
			}
		}
	}

	/**
	 * Fills each of nine fields on response2 from the stored response only where response2 holds
	 * null; values already present win. For example, a reply with alias null and a brand set takes
	 * the stored alias and keeps its own brand. Status, error code and pay id are not copied.
	 */
	private void fillMissingFields(PaymentResult2 response2) {
		if (response2.getActionType() == null)
			response2.setActionType(response.getActionType());
		if (response2.getNcErrorDescription() == null)
			response2.setNcErrorDescription(response.getNcErrorDescription());
		if (response2.getAlias() == null)
			response2.setAlias(response.getAlias());
		if (response2.getBrand() == null)
			response2.setBrand(response.getBrand());
		if (response2.getCardholderName() == null)
			response2.setCardholderName(response.getCardholderName());
		if (response2.getNcErrorHint() == null)
			response2.setNcErrorHint(response.getNcErrorHint());
		if (response2.getExpiryDate() == null)
			response2.setExpiryDate(response.getExpiryDate());
		if (response2.getOrderId() == null)
			response2.setOrderId(response.getOrderId());
		if (response2.getNcErrorSource() == null)
			response2.setNcErrorSource(response.getNcErrorSource());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the form in a fixed order: read the intent, find views, set brand rules, prefill,
		// compute the button state, then style.
		super.onCreate(savedInstanceState);

		// The layout and every view, string and drawable are looked up by name through
		// PaymentUtils.getResourceId.
		this.setContentView(PaymentUtils.getResourceId(this, ResourceType.LAYOUT, "layout_credit_card"));

		// Set the context of the activity.
		context = this;

		// Bounds are set explicitly because a Drawable has empty bounds until something sets them.
		incorrectIcon = context.getResources().getDrawable(
				PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "op_incorrect"));
		incorrectIcon.setBounds(0, 0, 24, 24);

		final Intent intent = this.getIntent();

		// Get the the incoming pay intent with its data.
		payData = intent.getParcelableExtra("PAY_DATA");
		// The copy is taken before setPayData binds the object, so order keeps the request exactly
		// as received.
		this.order = PaymentUtils.copyViaParcel(payData);
		setPayData(payData);

		this.credentials = intent.getParcelableExtra("CREDENTIALS");

		String log = "incoming action:" + payData;

		// Find pay button
		payButton = (Button) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "buy_button"));

		rootLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "root"));

		ownerLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "ownerLayout"));
		expiryLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "expiryLayout"));
		linearCardNumberLayout = (LinearLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "cardNumberLayout"));
		rememberLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "layout_remember"));
		orderLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "orderLayout"));
		logoLayout = (RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "logoLayout"));

		// Saving a new alias hides the remember row and labels the button as save. Otherwise the
		// label is the pay text, a space, the formatted amount, a space and the currency.
		if (payData.getActionType() == ActionType.NewAlias) {
			rememberLayout.setVisibility(View.GONE);
			payButton.setText(getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "btn_save")));
		} else {
			payButton.setText(getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "btn_pay"))
					+ " " + PaymentUtils.formatAmount(payData.getAmount()) + " " + payData.getCurrency());
		}

		cardIcon = (ImageView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_icon"));
		paymentIdText = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "tv_payment_id"));
		paymentIdText.setText(payData.getOrderId());

		saveCardText = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "textView2"));
		// MAESTRO and BCMC cards get a different save-card text.
		if (payData.getCard().getBrand() == CardBrand.MAESTRO || payData.getCard().getBrand() == CardBrand.BCMC) {
			saveCardText.setText(getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "save_payment_card")));
		}
		infoText = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "textView3"));

		cardHolderTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_holder_title"));
		cardNumberTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_number_title"));
		expiryTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "textViewExpiry"));
		cvcTitle = (OPFontTextView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "label_cvc"));

		cardNumberField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_number"));
		// Every brand except POSTFINANCE shows a card number field: BCMC and MAESTRO accept up to
		// 20 characters and others up to 16, and the validator then requires at least one.
		// POSTFINANCE hides the row and adds no validator or change tracker.
		if (payData.getCard().getBrand() != CardBrand.POSTFINANCE) {
			InputFilter[] FilterArray = new InputFilter[1];
			if (payData.getCard().getBrand() == CardBrand.BCMC) {
				FilterArray[0] = new InputFilter.LengthFilter(20);
				cardNumberField.setFilters(FilterArray);
			} else if (payData.getCard().getBrand() == CardBrand.MAESTRO) {
				FilterArray[0] = new InputFilter.LengthFilter(20);
				cardNumberField.setFilters(FilterArray);
			} else {
				FilterArray[0] = new InputFilter.LengthFilter(16);
				cardNumberField.setFilters(FilterArray);
			}

			addValidator(cardNumberField, new LengthValidator(this, 1, 25));
			addChangeTracker(cardNumberField, new ChangeTracker());
		} else {
			linearCardNumberLayout.setVisibility(View.GONE);
		}


		expiryField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "expiry_date"));
		expiryField.setOnTouchListener(new ExpireDateTouchListener(this));

		cvcField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "cvc"));


		// The CVC row is hidden for POSTFINANCE and BCMC. MAESTRO keeps it without a validator, so
		// it may stay empty, and every other brand needs 3 to 4 characters.
		if (payData.getCard().getBrand() == CardBrand.POSTFINANCE || isBcmcCard()) {
			findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "linear_cvc")).setVisibility(View.GONE);
		} else if (isNotMaestro()) {
			addValidator(cvcField, new LengthValidator(this, 3, 4));
		}

		cardHolderField = (EditText) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "card_holder"));

		// The holder name needs 1 to 50 characters, except for POSTFINANCE.
		if (payData.getCard().getBrand() != CardBrand.POSTFINANCE) {
			addValidator(cardHolderField, new LengthValidator(this, 1, 50));
		}

		cvcInfoButton = (ImageButton) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "info_cvc"));
		cvcInfoButton.setOnClickListener(new CvcInfoClickListener(this));

		rememberInfoButton = (ImageButton) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "info_remember"));
		rememberInfoButton.setOnClickListener(new CreditCardSaveAliasClickListener(this));

		rememberCheckBox = (CheckBox) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "remember"));

		cardIcon.setImageDrawable(CardBrandResources.getBrandLogo(payData.getCard().getBrand(), this));

		payButton.setOnClickListener(new PayClickListener(this));

		// Editing an existing alias hides the remember option and fills the fields from the pay
		// data, which also sets formReady.
		if (this.isEditingAlias()) {
			this.rememberLayout.setVisibility(View.GONE);
			prefillFields(payData);
		}

		// POSTFINANCE shows none of the entry rows and is ready at once, so only the validators
		// that were added decide the button state.
		if (getCardBrand() == CardBrand.POSTFINANCE) {
			linearCardNumberLayout.setVisibility(View.GONE);
			ownerLayout.setVisibility(View.GONE);
			expiryLayout.setVisibility(View.GONE);
			this.rememberLayout.setVisibility(View.GONE);
			formReady = true;
		}

		// updateBuyButton runs after all validators and formReady are in place. applyTextStyles
		// comes last because row colouring skips hidden rows and needs the final visibility.
		updateBuyButton();
		applyTextStyles(intent);
	}

	/**
	 * Keeps the field and the superclass binding pointing at the same PayData object.
	 */
	private void setPayData(PayData payData) {
		this.payData = payData;
		this.bindPayData(payData);
	}

	/**
	 * Returns a trimmed version of <code>EditText</code>'s text.
	 * 
	 * @param field
	 *            the text field.
	 * @return the trimmed text.
	 */
	String getFieldText(EditText field) {
		// A null field or null text yields an empty string, so callers never need a null check.
		return field == null || field.getText() == null ? "" : field.getText().toString().trim();
	}

	private boolean isBcmcCard() {
		return getCardBrand() == CardBrand.BCMC;
	}

	private boolean isNotMaestro() {
		return getCardBrand() != CardBrand.MAESTRO;
	}

	/**
	 * Enables the pay button only when the form is valid and ready.
	 */
	protected void updateBuyButton() {
		// Both gates must hold. The background switches with the enabled state so a disabled
		// button also looks disabled.
		if (isFormValid() && formReady) {
			payButton.setEnabled(true);
			payButton.setBackgroundResource(PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "button_red"));
		} else {
			payButton.setEnabled(false);
			payButton.setBackgroundResource(PaymentUtils.getResourceId(this, ResourceType.DRAWABLE, "button_grey"));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancel only clears awaitingResult. An OK result is routed by request code, and any
		// code other than 3245 or 3246 is read as a month and year pick. Other result codes are
		// ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {
			this.awaitingResult = false;

			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 3245) {
				this.handle3dsResult(data);
			} else if (requestCode == 3246) {
				this.handleWebAuthResult(data);

				return;
			} else {
				// A missing month or year extra arrives as 0.
				setExpiryDate(data.getIntExtra("INTENT_MONTH", 0), data.getIntExtra("INTENT_YEAR", 0));
				this.updateBuyButton();
				this.awaitingResult = false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void handleWebAuthResult(final Intent data) {
		// Checks the outcome, then the STATUS parameter. POSTFINANCE alias creation then finishes
		// at once with a new reply; any other case turns payData into an alias payment and sends
		// it.
		final OutcomeHolder result = (OutcomeHolder) data.getSerializableExtra("RESULT_3D_SEC");

		if (result.getOutcome() == Outcome.DECLINED) {
			this.failWithError(PaymentError.AUTHORIZATION_REFUSED);

			return;
		}

		final HashMap<String, String> params = (HashMap<String, String>) data.getSerializableExtra("RESULT_WEB_AUTH");
		PaymentResult status;
		try {
			// A null parameter map or a missing or non-numeric STATUS throws inside the try and is
			// treated as FAILD.
			status = PaymentResult.actionFor(Integer.parseInt(params.get("STATUS")), ActionType.NewAlias);
		} catch (Exception e) {
			status = PaymentResult.FAILD;
		}

		if (status != PaymentResult.OK) {
			this.failWithError(PaymentError.AUTHORIZATION_REFUSED);

			return;
		}

		// For POSTFINANCE with NewAlias as the default action, the reply is built from the
		// URL-decoded ALIAS and CARDNO and the raw ED, and returned to the caller without another
		// server call.
		if (payData.getCard().getBrand() == CardBrand.POSTFINANCE && payData.getDefaultActionType() == ActionType.NewAlias) {
			final PaymentResult2 result2 = new PaymentResult2(PaymentResult.OK, ActionType.NewAlias,
					PaymentUtils.urlDecode(params.get("ALIAS"), null), payData.getCard().getBrand(), PaymentUtils.urlDecode(params.get("CARDNO"), null), null, params.get("ED"));

			Bundle bundle = new Bundle();
			bundle.putParcelable("RESPONSE", result2);

			Intent intent = new Intent();
			intent.putExtras(bundle);

			this.setResult(Activity.RESULT_OK, intent);
			this.finish();

			return;
		}

		// payData is changed in place to pay with the returned alias. onPaymentError and later
		// failures restore it from order.
		payData.setActionType(ActionType.PaymentWithAlias);
		payData.getCard().setAlias(PaymentUtils.urlDecode(params.get("ALIAS"), null));
		payData.getCard().setCardNumber(PaymentUtils.urlDecode(params.get("CARDNO"), null));
		payData.getCard().setExpiryDate(params.get("ED"));

		// Uses the pay id of the stored response, so a reply must have been stored before this
		// point.
		PaymentAsyncTask paymentTask = new PaymentAsyncTask(this, payData, response.getPayId(), credentials, context);
		// The alias-payment and save flags are set only for brands other than POSTFINANCE.
		if (getCardBrand() != CardBrand.POSTFINANCE) {
			paymentTask.setAliasPayment(true);
			paymentTask.setSaveAllowed(this.isSaveAllowed());
		}

		paymentTask.execute();
	}

	private void handle3dsResult(final Intent data) {
		// Clears the stored HTML so the same 3-D page is not kept on the stored reply.
		response.setHtmlAnswer(null);

		Outcome resultStatus = ((OutcomeHolder) data.getSerializableExtra("RESULT_3D_SEC")).getOutcome();
		// Only DECLINED fails here; every other outcome triggers a CHECK_PAYMENT call with the
		// same pay id.
		switch (resultStatus) {
		case DECLINED:
			failWithError(PaymentError.AUTHORIZATION_REFUSED);
			break;
		default:
			// Set before execute so the reply to the check is merged with the stored response in
			// onPaymentResponse.
			isPaying = true;
			PaymentAsyncTask paymentTask = new PaymentAsyncTask(this, payData, response.getPayId(), credentials, context);
			paymentTask.setAction(PaymentAction.CHECK_PAYMENT);
			paymentTask.setSaveAllowed(this.isSaveAllowed());
			paymentTask.execute();
			break;
		}
	}

	/**
	 * Marks the stored reply as failed with the given code and shows its description. It neither
	 * sets a result nor finishes, so the form stays open.
	 */
	private void failWithError(PaymentError errorCode) {
		response.setStatus(PaymentResult.FAILD);
		response.setErrorCode(errorCode);
		PaymentUtils.showAlert(response.getErrorCode().getDescription(this.context), this.context);
	}

	/**
	 * Writes the chosen expiry date into the expiry field.
	 * 
	 * @param month
	 *            the expiry month.
	 * @param year
	 *            the expiry year.
	 */
	private void setExpiryDate(int month, int year) {
		// The month goes through CardBrandResources.padTwoDigits, then the separator resource,
		// then the year exactly as received. Setting a date also makes the form ready.
		expiryField.setText(new StringBuilder().append(CardBrandResources.padTwoDigits(month)).append(this.getSeparator()).append(year));
		formReady = true;
	}

	/**
	 * Returns the separator between expiry month and year.
	 * 
	 * @return the separator text.
	 */
	private String getSeparator() {
		return this.getString(PaymentUtils.getResourceId(this, ResourceType.STRING, "splash_char"));
	}

	/**
	 * String.replace removes every occurrence of the separator; if it were "/", "03/27" would
	 * become "0327".
	 */
	String formatExpiryDate(String expiry) {
		return expiry.replace(this.getSeparator(), "");
	}

	/**
	 * Applies the background, row colors and text styles passed with the intent.
	 * 
	 * @param data
	 *            the incoming intent.
	 */
	private void applyTextStyles(Intent data) {
		// The image URI extra takes precedence over background_color. A colour of 0 counts as
		// unset, and an image that cannot be opened or decoded leaves the background unchanged.
		Uri uri;
		Bitmap image;

		if (!TextUtils.isEmpty(data.getStringExtra("background_bitmap"))) {

			uri = Uri.parse(data.getStringExtra("background_bitmap"));
			InputStream inputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			image = BitmapFactory.decodeStream(inputStream);
			PaymentUtils.closeStream(inputStream);

			if (image != null) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(image));
			}
		} else if (data.getIntExtra("background_color", 0) != 0) {
			rootLayout.setBackgroundColor(data.getIntExtra("background_color", 0));
		}

		// Row colours depend on which rows were hidden in onCreate, so they are applied after
		// those visibility changes.
		applyRowColors(data, payData.getCard().getBrand() == CardBrand.POSTFINANCE);

		// The card text style applies to the seven labels. The shadow always has radius 1 and
		// opaque black colour, and the bold and italic cases use paymentIdText's current typeface
		// as the base for every label.
		if (data.getExtras().get("card_text_style") != null) {
			TextStyle textStyle = (TextStyle) data.getExtras().get("card_text_style");

			paymentIdText.setTextSize(textStyle.getTextSize());
			paymentIdText.setTextColor(textStyle.getTextColor());

			saveCardText.setTextSize(textStyle.getTextSize());
			saveCardText.setTextColor(textStyle.getTextColor());

			infoText.setTextSize(textStyle.getTextSize());
			infoText.setTextColor(textStyle.getTextColor());

			cardHolderTitle.setTextSize(textStyle.getTextSize());
			cardHolderTitle.setTextColor(textStyle.getTextColor());

			cardNumberTitle.setTextSize(textStyle.getTextSize());
			cardNumberTitle.setTextColor(textStyle.getTextColor());

			expiryTitle.setTextSize(textStyle.getTextSize());
			expiryTitle.setTextColor(textStyle.getTextColor());

			cvcTitle.setTextSize(textStyle.getTextSize());
			cvcTitle.setTextColor(textStyle.getTextColor());

			if (textStyle.hasShadow()) {
				paymentIdText.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				saveCardText.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				infoText.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				cardHolderTitle.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				cardNumberTitle.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				expiryTitle.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
				cvcTitle.setShadowLayer(1.0f, textStyle.getShadowDx(), textStyle.getShadowDy(), 0xFF000000);
			}

			if (!TextUtils.isEmpty(textStyle.getFontName())) {
				paymentIdText.applyFont(textStyle.getFontName());
				saveCardText.applyFont(textStyle.getFontName());
				infoText.applyFont(textStyle.getFontName());
				cardHolderTitle.applyFont(textStyle.getFontName());
				cardNumberTitle.applyFont(textStyle.getFontName());
				expiryTitle.applyFont(textStyle.getFontName());
				cvcTitle.applyFont(textStyle.getFontName());
			}

			if (textStyle.isBold() && textStyle.isItalic()) {
				paymentIdText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				saveCardText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				infoText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				cardHolderTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				cardNumberTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				expiryTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
				cvcTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD_ITALIC);
			} else if (textStyle.isBold()) {
				paymentIdText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				saveCardText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				infoText.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				cardHolderTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				cardNumberTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				expiryTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
				cvcTitle.setTypeface(paymentIdText.getTypeface(), Typeface.BOLD);
			} else if (textStyle.isItalic()) {
				paymentIdText.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				saveCardText.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				infoText.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				cardHolderTitle.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				cardNumberTitle.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				expiryTitle.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
				cvcTitle.setTypeface(paymentIdText.getTypeface(), Typeface.ITALIC);
			}

		}

		// The edit text style applies to the four input fields. With no font name the typeface
		// stays null, and Android then picks the default family in the requested style.
		if (data.getExtras().get("edit_text_style") != null) {
			TextStyle style = (TextStyle) data.getExtras().get("edit_text_style");

			cardHolderField.setTextSize(style.getTextSize());
			cardHolderField.setTextColor(style.getTextColor());

			cardNumberField.setTextSize(style.getTextSize());
			cardNumberField.setTextColor(style.getTextColor());

			expiryField.setTextSize(style.getTextSize());
			expiryField.setTextColor(style.getTextColor());

			cvcField.setTextSize(style.getTextSize());
			cvcField.setTextColor(style.getTextColor());

			if (style.hasShadow()) {
				cardHolderField.setShadowLayer(1.0f, style.getShadowDx(), style.getShadowDy(), 0xFF000000);
				cardNumberField.setShadowLayer(1.0f, style.getShadowDx(), style.getShadowDy(), 0xFF000000);
				expiryField.setShadowLayer(1.0f, style.getShadowDx(), style.getShadowDy(), 0xFF000000);
				cvcField.setShadowLayer(1.0f, style.getShadowDx(), style.getShadowDy(), 0xFF000000);
			}

			Typeface tf = null;
			if (!TextUtils.isEmpty(style.getFontName())) {
				tf = OPFontTextView.createTypeface(this, style.getFontName());
			}

			int tfStyle = Typeface.NORMAL;
			if (style.isBold() && style.isItalic()) {
				tfStyle = Typeface.BOLD_ITALIC;
			} else if (style.isBold()) {
				tfStyle = Typeface.BOLD;
			} else if (style.isItalic()) {
				tfStyle = Typeface.ITALIC;
			}

			cardHolderField.setTypeface(tf, tfStyle);
			cardNumberField.setTypeface(tf, tfStyle);
			expiryField.setTypeface(tf, tfStyle);
			cvcField.setTypeface(tf, tfStyle);
		}
	}

	/**
	 * Lists the rows top to bottom, leaving out the card number row for POSTFINANCE and the
	 * remember row while editing an alias, for the alternating colours.
	 */
	private void applyRowColors(Intent data, boolean isPostFinance) {
		List<ViewGroup> rows = new ArrayList<ViewGroup>();
		rows.add(logoLayout);
		rows.add(ownerLayout);
		if (!isPostFinance) {
			rows.add(linearCardNumberLayout);
		}
		rows.add(expiryLayout);
		if (!this.isEditingAlias()) {
			rows.add(rememberLayout);
		}
		rows.add(orderLayout);

		applyColorsToGroups(data, rows);
	}

	/**
	 * Numbers only non-GONE rows, starting at 1, so hidden rows do not break the alternation; odd
	 * positions take odd_color and even positions even_color, and a colour of 0 leaves the row as
	 * it is. For POSTFINANCE only the logo row (1, odd) and the order row (2, even) remain.
	 */
	private void applyColorsToGroups(Intent data, List<ViewGroup> groups) {
		int evenColor = data.getIntExtra("even_color", 0);
		int oddColor = data.getIntExtra("odd_color", 0);

		int i = 0;
		for (ViewGroup group : groups) {
			if (group.getVisibility() == View.GONE) {
				continue;
			}
			i++;
			boolean even = i % 2 == 0;

			if (!even && oddColor != 0) {
				group.setBackgroundColor(oddColor);
			}

			if (even && evenColor != 0) {
				group.setBackgroundColor(evenColor);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onValidityChanged() {
		// Called when a validator's state changes, so the pay button follows each edit.
		this.updateBuyButton();
	}

	@Override
	protected Drawable getIndicator() {
		// Returns the 24x24 marker loaded in onCreate.
		return this.incorrectIcon;
	}

	/**
	 * The card number also records the baseline for the change tracker. formReady is set whenever
	 * the expiry field exists, even if the stored expiry is null.
	 */
	private void prefillFields(PayData intent) {
		setFieldText(cardHolderField, intent.getCard().getCardHolder());

		setFieldAndNotify(cardNumberField, intent.getCard().getCardNumber());

		setFieldText(expiryField, this.formatExpiry(intent.getCard().getExpiryDate()));
		if (expiryField != null) {
			formReady = true;
		}
	}

	private void setFieldText(EditText field, String value) {
		if (field != null) {
			field.setText(value);
		}
	}

	/**
	 * After setting the text, records it as the change tracker's original text when a tracker
	 * exists.
	 */
	private void setFieldAndNotify(EditText field, String value) {
		setFieldText(field, value);
		if (this.getChangeTracker() != null) {
			this.getChangeTracker().setOriginalText(field.getText());
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// While editing an alias, Back returns RESULT_CANCELED with the original intent and
		// consumes the key; all other keys keep their default handling.
		if (this.isEditingAlias() && keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(Activity.RESULT_CANCELED, this.getIntent());
			this.finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds "/" after the first two characters, e.g. "0327" becomes "03/27". Null input, or input
	 * shorter than 4 characters once trimmed, comes back unchanged.
	 */
	private String formatExpiry(final String expiry) {
		if ((expiry == null) || expiry.trim().length() < 4) {
			return expiry;
		}

		return new StringBuffer(new String(expiry)).insert(2, "/").toString();
	}

	/**
	 * PostFinance never allows saving. Any exception while reading the remember box also means no
	 * save.
	 */
	final boolean isSaveAllowed() {
		// The answer is passed to the payment tasks started after the 3-D and web authentication
		// steps.
		if (getCardBrand() == CardBrand.POSTFINANCE) {
			return false;
		}

		try {
			return rememberCheckBox.isChecked();
		} catch (Exception e) {
			return false;
		}
	}
}
