package com.op.android.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the help dialog that CreditCardSaveAliasClickListener opened.
 */
class CreditCardSaveAliasOkClickListener implements View.OnClickListener {

    final CreditCardSaveAliasClickListener opener;
    final Dialog dialog;

    CreditCardSaveAliasOkClickListener(CreditCardSaveAliasClickListener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
