package com.op.android.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the help dialog that CvcInfoClickListener opened.
 */
class CvcInfoOkClickListener implements View.OnClickListener {

    final CvcInfoClickListener opener;
    final Dialog dialog;

    CvcInfoOkClickListener(CvcInfoClickListener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
