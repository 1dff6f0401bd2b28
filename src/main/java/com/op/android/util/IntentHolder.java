/*
 * Serializable wrapper that lazily creates an Intent and stores even and odd colour extras on it.
 * Because the intent is transient, it is not serialized and is created again, empty, on the next
 * access.
 */
package com.op.android.util;

import android.content.Intent;

import java.io.Serializable;

public class IntentHolder implements Serializable {

    private transient Intent intent;

    public void setEvenColor(int color) {
        getIntent().putExtra("even_color", color);
    }

    public void setOddColor(int color) {
        getIntent().putExtra("odd_color", color);
    }

    public Intent getIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }
}
