package com.op.android.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the help dialog that DirectDebitSaveAliasClickListener opened.
 */
class DirectDebitSaveAliasOkClickListener implements View.OnClickListener {

    final DirectDebitSaveAliasClickListener opener;
    final Dialog dialog;

    DirectDebitSaveAliasOkClickListener(DirectDebitSaveAliasClickListener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
