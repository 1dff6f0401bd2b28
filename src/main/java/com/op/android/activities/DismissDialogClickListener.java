package com.op.android.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was given; the OK button of each help dialog uses one.
 */
class DismissDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
