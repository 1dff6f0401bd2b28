package com.op.android.response;

import android.util.Log;

import com.op.android.model.ActionType;

/**
 * Indicates the outcome of the payment.
 */
public enum PaymentResult {
	/**
	 * The payment was successful.
	 */
	OK,
	/**
	 * Forward the browser to the 3-D authentication page.
	 */
	WEB_3D,
	/**
	 * The payment failed.
	 */
	FAILD,
	/**
	 * Forward the browser to the authentication page.
	 */
	WEB_AUTH;

	/**
	 * Maps a response error code to the follow-up action.
	 */
	public static PaymentResult actionFor(int errorCode, ActionType actionType) {
		switch (errorCode) {
		case 9:
		case 5:
			return OK;
		case 46:
			return WEB_3D;
		case 0:
			if (ActionType.NewAlias.equals(actionType)) {
				return OK;
			} else {
				return FAILD;
			}
		case 2:
		case 1:
		case 92:
		case 52:
			return FAILD;
		
		case 989:
			return WEB_AUTH;
		
		case 51:
			return OK;
		default:
			Log.e(PaymentError.class.getName(), "getErrorAction Unknown errorCode:" + errorCode);
			return FAILD;
		}
		
	}

}
