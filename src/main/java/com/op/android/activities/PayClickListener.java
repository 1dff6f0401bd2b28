package com.op.android.activities;

import android.view.View;

import com.op.android.model.CardPrototype;
import com.op.android.response.PaymentTask;

class PayClickListener implements android.view.View.OnClickListener {

    final OPCreditCardActivity activity;

    PayClickListener(OPCreditCardActivity c) {
        activity = c;
    }

    /**
     * Copies the form into payData's card and starts the payment. Without a newly entered number,
     * the saved card's number is reused.
     */
    public void onClick(View view) {
        final CardPrototype card = activity.payData.getCard();

        if (activity.isCardNumberEntered()) {
            card.setCardNumber(activity.getFieldText(activity.cardNumberField));
        } else {
            card.setCardNumber(activity.savedPayData.getCard().getCardNumber());
        }

        card.setExpiryDate(activity.formatExpiryDate(
                activity.getFieldText(activity.expiryDateField)));
        card.setCvc(activity.getFieldText(
                activity.cvcField));

        card.setCardHolder(activity.getFieldText(
                activity.cardHolderField));

        // The operation type depends on whether the save-alias box is ticked.
        activity.payData.setOperationType(activity.resolveOperationType(activity.payData, activity.saveAliasCheckBox.isChecked()));
        activity.fieldsChanged = false;
        activity.payData.setCard(card);

        PaymentTask task = new PaymentTask(activity, activity.payData, activity.credentials, activity.context);
        // The entered-data flag reaches the task only when aliases are enabled.
        if (activity.isAliasEnabled()) {
            task.setCardDataEntered(activity.isCardNumberEntered());
        }

        task.execute();
    }
}
