/*
 * Handles the pay button on the credit card screen. It fills the card held in activity.payData
 * from the form and sets the action type from activity.resolveOperationType and the remember
 * checkbox. It then runs a PaymentAsyncTask with the payment data, credentials and context.
 */
package com.op.android.activities;

import android.view.View;

import com.op.android.model.CardPrototype;
import com.op.android.response.PaymentAsyncTask;

class PayClickListener implements android.view.View.OnClickListener {

    final OPCreditCardActivity activity;

    PayClickListener(OPCreditCardActivity c) {
        activity = c;
    }

    public void onClick(View view) {
        final CardPrototype card = activity.payData.getCard();

        // When no number was typed, the number already on activity.order's card is used instead.
        if (activity.isCardNumberEntered()) {
            card.setCardNumber(activity.getFieldText(activity.cardNumberField));
        } else {
            card.setCardNumber(activity.order.getCard().getCardNumber());
        }

        card.setExpiryDate(activity.formatExpiryDate(
                activity.getFieldText(activity.expiryField)));
        card.setCvc(activity.getFieldText(
                activity.cvcField));

        card.setCardHolder(activity.getFieldText(
                activity.cardHolderField));

        activity.payData.setActionType(activity.resolveOperationType(activity.payData, activity.rememberCheckBox.isChecked()));
        activity.payData.setCard(card);

        PaymentAsyncTask task = new PaymentAsyncTask(activity, activity.payData, activity.credentials, activity.context);
        if (activity.isCardPresent()) {
            task.setCardDataEntered(activity.isCardNumberEntered());
        }

        task.execute();
    }
}
