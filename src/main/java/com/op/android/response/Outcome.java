/*
 * Three end states a payment can report: accepted, declined or technical error.
 */
package com.op.android.response;

public enum Outcome {
    ACCEPTED,
    DECLINED,
    TECHNICAL_ERROR
}
