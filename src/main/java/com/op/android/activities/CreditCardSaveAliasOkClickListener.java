package com.op.android.activities;

import android.app.Dialog;

/**
 * Closes the help dialog that CreditCardSaveAliasClickListener opened.
 */
class CreditCardSaveAliasOkClickListener extends DismissDialogClickListener {

    CreditCardSaveAliasOkClickListener(CreditCardSaveAliasClickListener opener, Dialog dialog) {
        super(dialog);
    }
}
