/*
 * Confirm button of the expiry date dialog: reads both pickers, returns their values as extras
 * with RESULT_OK, then finishes the dialog.
 */
package com.op.android.controls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	private final OPDialogDateExpire dialog;

	ConfirmClickListener(OPDialogDateExpire dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Hands the picked month and two-digit year to the caller.
		Intent data = new Intent();
		data.putExtra("INTENT_MONTH", dialog.monthPicker.getValue());
		data.putExtra("INTENT_YEAR", dialog.yearPicker.getValue());
		// The result is set before finish so it goes out when the dialog closes.
		dialog.setResult(Activity.RESULT_OK, data);
		dialog.finish();
	}
}
