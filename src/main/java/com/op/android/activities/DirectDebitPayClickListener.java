/*
 * Handles the pay button on the direct debit screen. It copies the form's trimmed field values
 * into the card already held in activity.payData and sets the action type from
 * activity.resolveOperationType and the remember checkbox. It then runs a PaymentAsyncTask with
 * the payment data, credentials and context.
 */
package com.op.android.activities;

import android.view.View;

import com.op.android.model.CardPrototype;
import com.op.android.model.PaymentType;
import com.op.android.response.PaymentAsyncTask;

class DirectDebitPayClickListener implements
        android.view.View.OnClickListener {

    final OPDirectDebitActivity activity;

    DirectDebitPayClickListener(OPDirectDebitActivity c) {
        activity = c;
    }

    public void onClick(View flag) {
        // This flag is read from the activity, but it reaches the task only when
        // activity.isCardPresent() is true.
        boolean useAlias = activity.isAccountDataEntered();
        CardPrototype card = activity.payData.getCard();
        card.setCardHolder(activity.cardHolderField.getText().toString()
                .trim());
        card.setCardNumber(activity.accountField.getText().toString()
                .trim());
        card.setCity(activity.cityField.getText().toString().trim());

        // For Dutch direct debit, bank code, address and zip are not read from the form, so the
        // card keeps whatever values it already had for them.
        if (activity.payData.getCard()
                .getPaymentType() != PaymentType.DebitCardNL) {
            card.setBlz(activity.blzField.getText().toString().trim());
            card.setAddress(activity.addressField.getText().toString());
            card.setZip(activity.zipField.getText().toString()
                    .trim());
        }

        activity.payData.setActionType(activity.resolveOperationType(activity.payData, activity.rememberCheckBox
                .isChecked()));
        activity.payData.setCard(card);

        PaymentAsyncTask task = new PaymentAsyncTask(activity,
                activity.payData, activity.credentials, activity.context);
        if (activity.isCardPresent()) {
            task.setCardDataEntered(useAlias);
        }

        task.execute();
    }
}
