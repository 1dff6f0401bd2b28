package com.op.android.response;

/**
 * What PaymentAsyncTask sends: the payment itself, or a query of a payment's state by its pay id
 * (after a 3-D Secure check).
 */
public enum PaymentAction {
    PAYMENT,
    CHECK_PAYMENT
}
