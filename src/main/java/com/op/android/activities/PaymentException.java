/*
 * Checked exception that adds no fields or behaviour beyond Exception.
 */
package com.op.android.activities;

public class PaymentException extends Exception {
}
