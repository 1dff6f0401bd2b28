/*
 * Opens a cancelable help dialog about the CVC, for the credit card screen. Its layout, title and
 * OK button are resolved by name through PaymentUtils.getResourceId using the activity's context.
 * The OK button gets a CvcInfoOkClickListener that holds this listener and the dialog.
 */
package com.op.android.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

class CvcInfoClickListener implements
        android.view.View.OnClickListener {

    final OPCreditCardActivity activity;

    CvcInfoClickListener(OPCreditCardActivity c) {
        activity = c;
    }

    public void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(PaymentUtils.getResourceId(
                activity.context, ResourceType.LAYOUT,
                "dialog_cvc_info"));
        dialog.setTitle(activity.getString(PaymentUtils
                .getResourceId(activity.context,
                        ResourceType.STRING,
                        "help")));
        dialog.setCancelable(true);

        // The button is looked up on the dialog after setContentView, because it exists only in
        // the dialog's inflated layout.
        Button buttonOk = (Button) dialog.findViewById(PaymentUtils
                .getResourceId(activity.context,
                        ResourceType.ID,
                        "btn_cvc_ok"));
        buttonOk.setOnClickListener(new CvcInfoOkClickListener(this, dialog));

        dialog.show();
    }
}
