package com.op.android.controls;

import android.app.Activity;
import android.view.View;

/**
 * Closes the expiry dialog with a cancelled result, attaching no data, when its cancel button is
 * clicked.
 */
class CancelClickListener implements View.OnClickListener{

	private final OPDialogDateExpire dialog;
	
	CancelClickListener(OPDialogDateExpire dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.setResult(Activity.RESULT_CANCELED);
		dialog.finish();
	}
}
