/*
 * Abstract base for web-flow activities, declaring callbacks for a declined flow, an accepted flow
 * with parameters, and a technical error.
 */
package com.op.android.activities;

import android.app.Activity;

import java.util.HashMap;

abstract class BaseWebflowActivity extends Activity {
    public abstract void onDeclined();

    public abstract void onAccepted(HashMap<String, String> parameters);

    public abstract void onTechnicalError();
}
