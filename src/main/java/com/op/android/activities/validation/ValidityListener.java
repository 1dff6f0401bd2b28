package com.op.android.activities.validation;

/**
 * Callback interface for validation changes.
 */
public interface ValidityListener {
	/**
	 * The text was edited by the user and the validation status has changed.
	 */
	void onValidityChanged();
}
