/*
 * Shows the last check before paying for a ticket: the buyer, one row per passenger, the stored
 * payment means, a terms checkbox with tappable links, and a consent checkbox for remembering the
 * buyer. onViewCreated reads the ticket from the hosting TicketsActivity and builds each section
 * in turn, keeping widget references in fields that the click handlers and onOptionsItemSelected
 * read later. Navigation and errors leave through eventBus as events. The confirm menu item checks
 * consent and the buyer's names, then either starts a sale transaction through TicketService with
 * the stored payment code or posts ChosePaymentMethodEvent. A Subscribe handler closes the
 * progress dialog when a transaction result arrives.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.AlterBuyerEvent;
import be.ralvorio.ilisa.events.AlterPassengerEvent;
import be.ralvorio.ilisa.events.ChosePaymentMethodEvent;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.InfoSalesEvent;
import be.ralvorio.ilisa.events.InfoTravelEvent;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.events.PrivacyPolicyEvent;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.GeneralError;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.model.Ticket.Tickets;
import be.ralvorio.ilisa.retrofitapi.IngenicoApiHelper;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.storage.sharedprefs.BuyerStorage;
import be.ralvorio.ilisa.storage.sharedprefs.OgoneStorage;
import be.ralvorio.ilisa.storage.sharedprefs.PaymentPreferencesHelper;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.util.ClickableIdSpan;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.ViewUtils;
import be.ralvorio.ilisa.util.validator.NameValidator;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

import com.squareup.otto.Subscribe;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance handles view clicks, checkbox changes and taps on link spans, telling them apart by
 * view ID or span ID.
 */
public class TicketConfirmTravellersFragment extends TicketBaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ClickableIdSpan.ClickListener {
	/**
	 * getInstance stores the ticket under this key, but onModelCreated reads the ticket from the
	 * activity and not from the arguments.
	 */
	private static final String KEY_TICKET = "be.ralvorio.ilisa.tickets.ticket";
	/**
	 * Found in onCreateOptionsMenu and null until the menu exists, so every place that clears its
	 * progress action view checks for null first.
	 */
	private MenuItem mBuyItem;
	private Buyer mBuyer;
	private List<Passenger> mPassengers;
	/**
	 * Set when a link span is tapped, so that onResume scrolls back down to the terms checkbox
	 * when the user returns from the info screen.
	 */
	private boolean mConditionsPressed = false;
	ScrollView mScrollView;
	private CheckBox mCheckBox;
	private TextView textViewtextTermsAndConditions;
	private TextView textViewPrivacy;
	private CheckBox mSavePersonalData;
	private ProgressDialog progressDialog;
	/**
	 * IDs given to each ClickableIdSpan and matched in onSpanClick to choose which info event to
	 * post.
	 */
	private static final int KEY_CONDITION_TRANSPORT = 1, KEY_CONDITION_SALES = 2, KEY_CONDITION_PRIVACY = 3;

	/**
	 * Codes compared with PaymentPreferencesHelper.getPaymentMean; the code checks 0 to mean that
	 * no payment means is stored.
	 */
	private static final int AMEX = 1, VISA = 2, MASTERCARD = 3, BANCONTACT = 4, CBC = 5, PAYPAL = 6, ING = 7, BELFIUS = 8, KBC = 9, FORTIS = 10;

	ImageView imageViewPaymentMethode;
	LinearLayout linearLayoutPaymentMethodes;
	private TextView textViewDeletePaymentData;
	TextView textViewpPaymentMethode;

	/**
	 * Serializes the ticket into the fragment's arguments under KEY_TICKET.
	 */
	public static Fragment getInstance(Ticket ticket) {
		Fragment fragment = new TicketConfirmTravellersFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_TICKET, ticket);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_your_information;
	}

	@Override
	public void onBackEndEventOccured(Object object) {
		super.onBackEndEventOccured(object);

		if (object instanceof ErrorLoaded && isAdded()) {
			if (mBuyItem != null) {
				MenuItemCompat.setActionView(mBuyItem, null);
			}
		}
	}

	/**
	 * Needs mBuyer from onModelCreated. The name line is the gender title, last name and first
	 * name joined by single spaces; the birthday uses the short date format.
	 */
	private void onBuyerViewCreated(final View view) {
		String label_gender = mBuyer.isMale() ? getActivity().getString(R.string.title_man) : getActivity().getString(R.string.title_women);
		String buyer_name = label_gender + " " + mBuyer.getLastName() + " " + mBuyer.getFirstName();
		ViewUtils.setFormWidgetValue(view, R.id.buyer_name, buyer_name, getString(R.string.label_name));
		ViewUtils.setFormWidgetValue(view, R.id.buyer_birthdate, DateUtil.format(mBuyer.getBirthday(), DateType.SHORT),
				getString(R.string.label_date_of_birth));
		ViewUtils.setFormWidgetValue(view, R.id.buyer_email, mBuyer.getEmail(), getString(R.string.label_email));
	}

	@Override
	public void onClick(final View v) {
		// Picks the action by view ID. The two edit buttons only post events and leave the
		// navigation to whoever receives them.
		if (v.getId() == R.id.passenger_edit) {
			eventBus.post(new AlterPassengerEvent());
		} else if (v.getId() == R.id.buyer_edit) {
			eventBus.post(new AlterBuyerEvent());
		} else if (v.getId() == R.id.textView_deletePaymentData) {
			// The delete dialog appears only when a payment code is stored; with code 0 the tap
			// does nothing.
			if (PaymentPreferencesHelper.getPaymentMean(v.getContext()) != 0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
				alertDialog.setTitle(R.string.warning);
				alertDialog.setMessage(R.string.delete_payment_info);
				alertDialog.setNegativeButton(R.string.cancel, null);
				alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears both payment stores, then puts the payment section in the same
						// state that onPaymentMethodeCreated shows for code 0: the "choose" text,
						// with the logo and wrapper hidden.
						PaymentPreferencesHelper.clearUserInfo(v.getContext());
						OgoneStorage.clearCreditCardInfo(v.getContext());
						textViewpPaymentMethode.setText(v.getContext().getString(R.string.chose_payment_methode));
						imageViewPaymentMethode.setVisibility(View.GONE);
						linearLayoutPaymentMethodes.setVisibility(View.GONE);
					}
				});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		} else if (v.getId() == R.id.checkbox) {
			mCheckBox.setChecked(!mCheckBox.isChecked());
		} else if (v.getId() == R.id.personal_data_checkbox_wrapper) {
			// Tapping anywhere on the wrapper row flips the consent checkbox, because
			// onPersonalDataCreated registers the listener on the row.
			mSavePersonalData.setChecked(!mSavePersonalData.isChecked());
		} else if (v.getId() == R.id.delete_all_user_data_textview) {
			// After confirmation, strips buyer and passengers from every saved ticket and then
			// removes the saved buyer. Cancel does nothing.
			final AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
			deleteDialog.setTitle(R.string.dialog_title_delete_personal_data).setMessage(R.string.dialog_message_delete_peronsal_data)
					.setPositiveButton(R.string.dialog_button_delete_personal_data_positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removePersonalDataFromSavedTickets();
							removeLocalBuyerData();
						}
					}).setNegativeButton(R.string.dialog_button_delete_personal_data_negative, null);

			final AlertDialog alert = deleteDialog.create();
			alert.show();
		}
	}

	/**
	 * Keeps the scroll view and terms checkbox for onResume and onOptionsItemSelected.
	 * LinkMovementMethod is needed, or the TextViews do not pass taps to the clickable spans.
	 */
	private void onConditionsCreated(View view) {
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		mCheckBox.setOnCheckedChangeListener(this);

		textViewtextTermsAndConditions = (TextView) view.findViewById(R.id.textView_termsAndCoditions);
		textViewPrivacy = (TextView) view.findViewById(R.id.textView_privacy);

		textViewtextTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
		textViewtextTermsAndConditions.setText(createMultiClickableSpanTermsConditions(view.getContext(), this));

		textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
		textViewPrivacy.setText(createMultiClickableSpanPrivacy(view.getContext(), this));
	}

	/**
	 * Builds prefix, transport link, the "and" text, sales link and ending. It is static and takes
	 * the listener as a parameter, so any ClickListener can receive the span IDs.
	 */
	public static Spanned createMultiClickableSpanTermsConditions(Context context, ClickableIdSpan.ClickListener clickListener) {
		SpannableStringBuilder spannable = new SpannableStringBuilder();

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_selector));
		UnderlineSpan underlineSpan = new UnderlineSpan();

		String part = context.getString(R.string.conditions_prefix);
		spannable.append(part);

		String conditionsTransport = context.getString(R.string.conditions_transport);
		// The start is read before the append, so the spans cover exactly the appended text. For
		// example, a 10-char prefix and an 8-char link give spans over 10..18. The exclusive flags
		// keep text appended later from taking on the link style.
		int startString1 = spannable.length();
		int endString1 = startString1 + conditionsTransport.length();

		spannable.append(conditionsTransport);
		spannable.setSpan(foregroundColorSpan, startString1, endString1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(underlineSpan, startString1, endString1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableIdSpan(KEY_CONDITION_TRANSPORT, clickListener), startString1, endString1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String conditionsAnd = context.getString(R.string.conditions_and);
		spannable.append(conditionsAnd);

		String conditionsSales = context.getString(R.string.contitions_sales);
		int startString2 = spannable.length();
		int endString2 = startString2 + conditionsSales.length();
		spannable.append(conditionsSales);
		// These are new span objects, because setting an instance that is already attached would
		// move it off the transport link instead of styling both.
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_selector)), startString2, endString2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new UnderlineSpan(), startString2, endString2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableIdSpan(KEY_CONDITION_SALES, clickListener), startString2, endString2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String conjunction = context.getString(R.string.contitions_end);
		spannable.append(conjunction);

		return spannable;
	}

	/**
	 * Builds the privacy sentence: part 1, a space, then part 2 as a single link carrying
	 * KEY_CONDITION_PRIVACY.
	 */
	public static Spanned createMultiClickableSpanPrivacy(Context context, ClickableIdSpan.ClickListener clickListener) {
		SpannableStringBuilder spannable = new SpannableStringBuilder();

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_selector));
		UnderlineSpan underlineSpan = new UnderlineSpan();

		String part1 = context.getString(R.string.conditions_privacy_part_1);
		spannable.append(part1);
		spannable.append(" ");

		String part2 = context.getString(R.string.conditions_privacy_part_2);
		int startString = spannable.length();
		int endString = startString + part2.length();

		spannable.append(part2);
		spannable.setSpan(foregroundColorSpan, startString, endString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(underlineSpan, startString, endString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableIdSpan(KEY_CONDITION_PRIVACY, clickListener), startString, endString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;
	}

	/**
	 * Nothing happens on change; onOptionsItemSelected reads mCheckBox.isChecked() directly when
	 * the user confirms.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onSpanClick(View view, int viewId) {
		switch (viewId) {
		case KEY_CONDITION_TRANSPORT:
			mConditionsPressed = true;
			eventBus.post(new InfoTravelEvent());
			break;
		case KEY_CONDITION_SALES:
			mConditionsPressed = true;
			eventBus.post(new InfoSalesEvent());
			break;
		case KEY_CONDITION_PRIVACY:
			mConditionsPressed = true;
			eventBus.post(new PrivacyPolicyEvent());
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_confirm, menu);

		// This reference lets onResume, onBackEndEventOccured and the early return in
		// onOptionsItemSelected reset the item's action view.
		mBuyItem = menu.findItem(R.id.menu_confirm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tickets_travellers_confirm, container, false);

		// Stored for the continue_checkout event logged in onOptionsItemSelected.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
		return view;
	}

	private void onEditButtonCreated(View view) {
		view.findViewById(R.id.buyer_edit).setOnClickListener(this);
		view.findViewById(R.id.passenger_edit).setOnClickListener(this);
	}

	/**
	 * With a null or empty passenger list, a single passenger built from the buyer is shown. The
	 * new list lives only in mPassengers and is not set on the ticket.
	 */
	private void onModelCreated() {
		Ticket ticket = getTicketActivity().getTicket();
		mBuyer = ticket.getBuyer();
		mPassengers = ticket.getPassengers();

		if (mPassengers == null || mPassengers.size() == 0) {
			mPassengers = new ArrayList<Passenger>();
			mPassengers.add(new Passenger(mBuyer));
		}
	}

	private void showProgressDialog(Context context) {
		// Indeterminate and cancelable. It is dismissed in onAcceptConditionsMilan.
		progressDialog = ProgressDialog.show(context, getText(R.string.loading), getText(R.string.prepare_payment), true, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selected item first shows a progress bar in place of its icon. It is cleared by
		// the early return below, by an error event, or by onResume.
		MenuItemCompat.setActionView(item, R.layout.widget_progressbar);
		TicketsActivity activity = getTicketActivity();

		// The terms must be checked and both buyer names must be valid. When the terms are checked
		// but a name fails, validateBuyerName has already posted the errors and neither branch
		// runs.
		if (mCheckBox.isChecked() && validateBuyerName()) {
			// When this returns true, the purchase stops here and the spinner is cleared without
			// starting a sale.
			if (IngenicoApiHelper.restoreSavedTicket(activity)) {
				MenuItemCompat.setActionView(mBuyItem, null);
				return true;
			}

			// Only with consent is the buyer remembered for the next purchase. The ticket keeps
			// buyer and passengers: the sale transaction sends them.
			if (mSavePersonalData.isChecked()) {
				BuyerStorage.setSavedBuyer(getTicketActivity(), mBuyer);
			}

			String paymentMethode = "";
			// A nonzero stored code starts the sale transaction with that code. Zero asks for a
			// payment method to be chosen instead.
			int persistedMilanCardResource = PaymentPreferencesHelper.getPaymentMean(activity);
			if (persistedMilanCardResource != 0) {
				switch (PaymentPreferencesHelper.getPaymentMean(activity)) {
				// Only the three card codes open the progress dialog; the other codes just set the
				// analytics label. A nonzero code not listed leaves the label empty, yet the sale
				// still starts.
				case AMEX:
					showProgressDialog(activity);
					paymentMethode = "american express";
					break;
				case VISA:
					showProgressDialog(activity);
					paymentMethode = "visa";
					break;
				case MASTERCARD:
					showProgressDialog(activity);
					paymentMethode = "mastercard";
					break;
				case BANCONTACT:
					paymentMethode = "bancontact";
					break;
				case PAYPAL:
					paymentMethode = "paypal";
					break;
				case ING:
					paymentMethode = "ing";
					break;
				case FORTIS:
					paymentMethode = "fortis";
					break;
				case KBC:
					paymentMethode = "kbc";
					break;
				case CBC:
					paymentMethode = "cbc";
					break;
				case BELFIUS:
					paymentMethode = "belfius";
					break;
				}
				Ticket ticket = activity.getTicket();
				TicketService.onSaveSalesMobileTransactionMilan(activity, ticket, persistedMilanCardResource);
			} else {
				eventBus.post(new ChosePaymentMethodEvent());
			}
			// Logs the chosen label, or "None" when it is empty. For example, code 2 logs its
			// lowercase card label, and code 0 logs "None".
			Bundle favouritePaymentMethod = new Bundle();
			favouritePaymentMethod.putString("favourite_payment_method", StringUtils.isEmpty(paymentMethode) ? "None" : paymentMethode);
			mFirebaseAnalytics.logEvent("continue_checkout", favouritePaymentMethod);
		} else if (!mCheckBox.isChecked()) {
			ScrollView scroll = (ScrollView) getView().findViewById(R.id.scrollview);
			scroll.fullScroll(ScrollView.FOCUS_DOWN);

			GeneralError error = new GeneralError(getString(R.string.error_validation_conditions));
			ErrorLoaded event = new ErrorLoaded(error);
			eventBus.post(event);
			ViewUtils.nope(mCheckBox).start();
		}
		// Returns true in every case, so the selection is consumed even when validation fails.
		return true;
	}

	/**
	 * Adds one row and one divider per passenger to the wrapper, in list order.
	 */
	private void onPassengerViewCreated(View view) {
		ViewGroup wrapper = (ViewGroup) view.findViewById(R.id.passengers_wrapper);
		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		for (int i = 0; i < mPassengers.size(); i++) {
			onPassengerViewCreated(wrapper, inflater, i);
		}
	}

	private void onPassengerViewCreated(ViewGroup wrapper, LayoutInflater inflater, int index) {
		Passenger passenger = mPassengers.get(index);

		View passengerView = inflater.inflate(R.layout.list_item_passenger, wrapper, false);
		View dividerView = inflater.inflate(R.layout.widget_divider, wrapper, false);

		TextView passengerItemLabel = (TextView) passengerView.findViewById(R.id.passenger_item_label);
		// Numbering starts at 1: index 0 is shown as the passenger label, a space, then "1".
		passengerItemLabel.setText(getString(R.string.label_passenger) + " " + String.valueOf(index + 1));

		TextView passengerItemValue = (TextView) passengerView.findViewById(R.id.passenger_item_value);
		// Passenger rows show first name then last name, the reverse of the buyer row.
		passengerItemValue.setText(new StringBuilder(passenger.getFirstName()).append(" ").append(passenger.getLastName()));

		wrapper.addView(passengerView);
		wrapper.addView(dividerView);
	}

	/**
	 * Keeps the consent checkbox for onOptionsItemSelected and wires the row and the delete link.
	 * ORing in UNDERLINE_TEXT_FLAG keeps the paint flags already set.
	 */
	private void onPersonalDataCreated(View view) {
		mSavePersonalData = (CheckBox) view.findViewById(R.id.save_personal_data_checkbox);
		view.findViewById(R.id.personal_data_checkbox_wrapper).setOnClickListener(this);
		TextView deleteAllPersonalDataTextView = (TextView) view.findViewById(R.id.delete_all_user_data_textview);
		deleteAllPersonalDataTextView.setPaintFlags(deleteAllPersonalDataTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		deleteAllPersonalDataTextView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Returning from an info screen or payment step leaves the buy item's spinner running, so
		// it is reset here.
		super.onResume();

		if (mBuyItem != null) {
			MenuItemCompat.setActionView(mBuyItem, null);
		}

		if (mConditionsPressed) {
			// Posted to the view's queue so the scroll runs after layout; scrolling right away
			// could use stale content height.
			mScrollView.post(new Runnable() {
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onModelCreated();
		onBuyerViewCreated(view);
		onPassengerViewCreated(view);
		onEditButtonCreated(view);
		onPersonalDataCreated(view);
		onConditionsCreated(view);
		onPaymentMethodeCreated(view);
	}

	/**
	 * The wrapper is visible only for a nonzero stored code. The logo is shown first, then hidden
	 * for codes with no drawable and for the default case. For example, code 0 shows the "choose"
	 * text with no logo.
	 */
	private void onPaymentMethodeCreated(View view) {
		linearLayoutPaymentMethodes = (LinearLayout) view.findViewById(R.id.paymentMethode_wrapper);
		textViewDeletePaymentData = (TextView) view.findViewById(R.id.textView_deletePaymentData);
		textViewDeletePaymentData.setPaintFlags(textViewDeletePaymentData.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		textViewDeletePaymentData.setOnClickListener(this);

		if (PaymentPreferencesHelper.getPaymentMean(view.getContext()) != 0) {
			linearLayoutPaymentMethodes.setVisibility(View.VISIBLE);
		} else {
			linearLayoutPaymentMethodes.setVisibility(View.GONE);
		}

		textViewpPaymentMethode = (TextView) view.findViewById(R.id.textView_paymentMethode);
		imageViewPaymentMethode = (ImageView) view.findViewById(R.id.imageView_paymentMethode);
		imageViewPaymentMethode.setVisibility(View.VISIBLE);

		switch (PaymentPreferencesHelper.getPaymentMean(view.getContext())) {
		case AMEX:
			textViewpPaymentMethode.setText(getResources().getString(R.string.amex));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.amex_logo);
			break;
		case VISA:
			textViewpPaymentMethode.setText(getResources().getString(R.string.visa));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.visa_logo);
			break;
		case MASTERCARD:
			textViewpPaymentMethode.setText(getResources().getString(R.string.mastercard));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.mastercard_logo);
			break;
		case CBC:
			textViewpPaymentMethode.setText(getResources().getString(R.string.cbc));
			imageViewPaymentMethode.setVisibility(View.GONE);
			break;
		case BANCONTACT:
			textViewpPaymentMethode.setText(getResources().getString(R.string.bancontact));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.bcmc_logo);
			break;
		case PAYPAL:
			textViewpPaymentMethode.setText(getResources().getString(R.string.paypal));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.paypal_logo);
			break;
		case ING:
			textViewpPaymentMethode.setText(getResources().getString(R.string.ing));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.ing_logo);
			break;
		case KBC:
			textViewpPaymentMethode.setText(getResources().getString(R.string.kbc));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.kbc_logo);
			break;
		case BELFIUS:
			textViewpPaymentMethode.setText(getResources().getString(R.string.belfius));
			imageViewPaymentMethode.setBackgroundResource(R.drawable.belfius_logo);
			break;
		case FORTIS:
			textViewpPaymentMethode.setText(getResources().getString(R.string.fortis));
			imageViewPaymentMethode.setVisibility(View.GONE);
			break;
		default:
			textViewpPaymentMethode.setText(view.getContext().getString(R.string.chose_payment_methode));
			imageViewPaymentMethode.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Removes only the remembered buyer; saved tickets are handled by
	 * removePersonalDataFromSavedTickets.
	 */
	final void removeLocalBuyerData() {
		Context context = getActivity();

		BuyerStorage.removeSavedBuyer(context);
	}

	/**
	 * Walks every row of the tickets provider, rebuilds each Ticket from its row, clears buyer and
	 * passengers, and writes the ticket's JSON back into the "json" column of the row with the
	 * same _id. It runs on the thread that calls it, here the dialog's click callback.
	 */
	final void removePersonalDataFromSavedTickets() {
		ContentResolver cr = getActivity().getContentResolver();

		Cursor cursor = cr.query(Tickets.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			// Each row's _id is read as a long and passed as a string selection argument, so the
			// update matches only that row.
			int ticketId = cursor.getColumnIndex("_id");
			Ticket ticket = Ticket.fromCursor(cursor);
			ticket.setBuyer(null);
			ticket.setPassengers(null);
			String selection = "_id" + "= ?";
			String[] selectionArgs = { String.valueOf(cursor.getLong(ticketId)) };
			ContentValues contentValues = new ContentValues();
			contentValues.put("json", ticket.toJson());
			int update = getActivity().getContentResolver().update(Tickets.CONTENT_URI, contentValues,
					selection, selectionArgs);
			String rows = update + " rows updated";
		}
		cursor.close();
	}

	/**
	 * Both names are always validated, so one tap can post a first-name error and a last-name
	 * error together. Each message comes from the resource ID that the validator returns.
	 */
	private boolean validateBuyerName() {
		NameValidator buyerFirstNameValidator = new NameValidator(mBuyer.getFirstName(), R.string.error_validation_firstname_null,
				R.string.error_validation_firstname_empty, R.string.error_validation_firstname_invalid);

		final ValidationResult buyerFirstNameValidationResult = buyerFirstNameValidator.validate();

		final NameValidator buyerLastNameValidator = new NameValidator(mBuyer.getLastName(), R.string.error_validation_lastname_null,
				R.string.error_validation_lastname_empty, R.string.error_validation_name_invalid);
		final ValidationResult buyerLastNameValidationResult = buyerLastNameValidator.validate();

		boolean firstNameValid = buyerFirstNameValidationResult.getValidationResultType() == ValidationResultType.SUCCESS;
		boolean lastNameValid = buyerLastNameValidationResult.getValidationResultType() == ValidationResultType.SUCCESS;

		boolean allValidationsPassed = firstNameValid && lastNameValid;

		if (!allValidationsPassed) {
			if (!firstNameValid) {
				BlockingError firstNameBlockingError = new BlockingError(getString(buyerFirstNameValidationResult.getValidationMessage().getResourceId()), false);
				ErrorLoaded firstNameErrorEvent = new ErrorLoaded(firstNameBlockingError);
				eventBus.post(firstNameErrorEvent);
			}

			if (!lastNameValid) {
				BlockingError lastNameBlockingError = new BlockingError(getString(buyerLastNameValidationResult.getValidationMessage().getResourceId()), false);
				ErrorLoaded lastNameErrorEvent = new ErrorLoaded(lastNameBlockingError);
				eventBus.post(lastNameErrorEvent);
			}
			return false;
		} else {
			return true;
		}
	}

	@Subscribe
	public void onAcceptConditionsMilan(MilanSaleMobileTransactionLoaded event) {
		// The dialog is dismissed only when a transaction came back. A null check is needed because
		// the dialog is created only for card methods.
		if (event.getMilanSaleMobileTransaction() != null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
