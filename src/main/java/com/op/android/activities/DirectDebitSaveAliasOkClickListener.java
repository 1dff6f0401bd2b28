package com.op.android.activities;

import android.app.Dialog;

/**
 * Closes the help dialog that DirectDebitSaveAliasClickListener opened.
 */
class DirectDebitSaveAliasOkClickListener extends DismissDialogClickListener {

    DirectDebitSaveAliasOkClickListener(DirectDebitSaveAliasClickListener opener, Dialog dialog) {
        super(dialog);
    }
}
