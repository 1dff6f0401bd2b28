package com.op.android.activities.validation;

import android.text.Editable;

/**
 * Keeps track if the initial text of a text view is dirty (modified).
 */
public class ChangeTracker implements FormWatcher {
	private boolean dirty;
	private String originalText;

	@Override
	public void afterTextChanged(Editable s) {
		updateDirty(s);
	}

	private void updateDirty(CharSequence s) {
		if (s != null && s.toString().equals(originalText)) {
			dirty = false;
		} else {
			dirty = true;
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Set the original text of the view for which the change shall be tracked.
	 * 
	 * @param originalText
	 *            The text to compare with.
	 */
	public void setOriginalText(CharSequence originalText) {
		this.originalText = originalText.toString();
		updateDirty(originalText);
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
