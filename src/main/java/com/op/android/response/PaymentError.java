/*
 * Kinds of payment failure. fromCode turns a numeric response code into one of these constants,
 * logging unknown codes and falling back to INVALID_OR_INCOMPLETE_PAYMENT_DATA. describe turns a
 * constant into user text by looking up a string resource by name, and getDescription is its
 * instance form.
 */
package com.op.android.response;

import android.content.Context;
import android.util.Log;

import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

/**
 * Indicates errors during credit card payment processing.
 */
public enum PaymentError {
	INVALID_OR_INCOMPLETE_PAYMENT_DATA,
	AUTHORIZATION_REFUSED,
	AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN,
	WEB3D_CANCEL,
	/**
	 * Alias transactions failed for various reasons.
	 */
	ALIAS_ERROR,
	EMPTY_PAYMENT_ID,
	EMPTY_AMOUNT,
	INCORRECT_CURRENCY, 
	UNKNOWN_ACTION_TYPE,
	/**
	 * Merchant credentials are wrong
	 */
	CREDENTIALS_ERROR;

	public static PaymentError fromCode(int errorCode) {
		switch (errorCode) {
		case 0:
			return INVALID_OR_INCOMPLETE_PAYMENT_DATA;
		case 2:
			return AUTHORIZATION_REFUSED;
		case 1:
			return ALIAS_ERROR;
		// Both codes fall through to the same constant.
		case 92:
		case 52:
			return AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN;
		}
		// Any code not listed, such as 5, is logged and treated as invalid data.
		Log.e(PaymentError.class.getName(), "getErrorAction Unknown errorCode:" + errorCode);
		return INVALID_OR_INCOMPLETE_PAYMENT_DATA;
	}
	
	public static String describe(PaymentError error, Context context) {
		// WEB3D_CANCEL, EMPTY_PAYMENT_ID, EMPTY_AMOUNT, INCORRECT_CURRENCY and UNKNOWN_ACTION_TYPE
		// have no case, so they reach the default and get the generic message. A null error throws
		// when the switch runs.
		switch (error) {
		case INVALID_OR_INCOMPLETE_PAYMENT_DATA:
		case ALIAS_ERROR:
			return context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, "msg_error2_body"));
		case AUTHORIZATION_REFUSED:
			return context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, "msg_error3_body"));
		case AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN:
			return context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, "msg_error1_body"));
		case CREDENTIALS_ERROR:
			return context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, "msg_error_credentials_body"));
		default:
			Log.e(PaymentError.class.getName(), "getErrorDescription Unknown errorCode:" + error);
			return context.getString(PaymentUtils.getResourceId(context, ResourceType.STRING, "msg_error4_body"));
		}
	}

	public String getDescription(Context context) {
		return describe(this, context);
	}
}
