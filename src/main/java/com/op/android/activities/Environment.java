/*
 * Names the two target environments, TEST and PRODUCTION.
 */
package com.op.android.activities;

public enum Environment {
    TEST,
    PRODUCTION
}
