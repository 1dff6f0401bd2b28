/*
 * Hands itself to InstallationChecker as soon as it is created, so the validator dialog is shown
 * over it; it sets no layout.
 */
package com.dorbevex.android.internal.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dorbevex.android.internal.utils.InstallationChecker;

/**
 * Shows the SDK validator dialog.
 */
public class FaSDKValidatorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstallationChecker.displaySDKValidatorDialog(this);
    }
}
