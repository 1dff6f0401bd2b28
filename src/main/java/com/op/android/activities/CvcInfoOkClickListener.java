package com.op.android.activities;

import android.app.Dialog;

/**
 * Closes the help dialog that CvcInfoClickListener opened.
 */
class CvcInfoOkClickListener extends DismissDialogClickListener {

    CvcInfoOkClickListener(CvcInfoClickListener opener, Dialog dialog) {
        super(dialog);
    }
}
