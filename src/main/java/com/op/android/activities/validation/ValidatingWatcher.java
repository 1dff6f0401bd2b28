package com.op.android.activities.validation;

import android.text.TextWatcher;

/**
 * Text listener which provides a validation status.
 */
public interface ValidatingWatcher extends TextWatcher {
	/**
	 * @return <code>true</code> if the entered input is valid
	 * <code>false</code> otherwise.
	 */
	boolean isValid();
}
