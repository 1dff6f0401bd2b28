package com.op.android.activities.validation;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.widget.TextView;

/**
 * Validates the length of the input.
 */
public class LengthValidator implements ValidatingWatcher {

	private ValidityListener listener;
	private int length;
	private int minLength;
	private int maxLength;
	private boolean wasValid = false;
	private TextView view;
	private Drawable indicator;

	public LengthValidator(ValidityListener listener, int minLength, int maxLength) {
		this.listener = listener;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	/**
	 * Set the views which will be manipulated by the validator. If any of the views is <code>null</code> no view manipulations will
	 * take place.
	 * 
	 * @param view
	 *            The view for which the input will be validated.
	 * @param indicator
	 *            The drawable which will be used as a drawable, if input is invalid.
	 */
	public void setViews(TextView view, Drawable indicator) {
		this.view = view;
		this.indicator = indicator;
	}
	
	private boolean hasViews() {
		return view != null && indicator != null;
	}

	@Override
	public void afterTextChanged(Editable s) {
		length = s.length();
		if (wasValid != isValid()) {
			// only react to validation changes
			wasValid = isValid();
			if (hasViews()) {
    			updateIndicator(isValid());
			}
			listener.onValidityChanged();
		}
	}

	private void updateIndicator(boolean isValid) {
		if (isValid) {
			view.setCompoundDrawables(null, null, null, null);
		} else {
			view.setCompoundDrawables(null, null, indicator, null);
		}
	}

	@Override
	public boolean isValid() {
		return length >= minLength && length <= maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// not used
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// not used
	}
}
