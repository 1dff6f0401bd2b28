/*
 * Number picker for the two-digit expiry year. It keeps the base defaults until a range is set and
 * shows its value as soon as it is built. Its listener setter only forwards to the base class.
 */
package com.op.android.controls;

import android.content.Context;
import android.util.AttributeSet;

class OPYearPicker extends OPNumberPicker {

    public OPYearPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPYearPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateText();
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener changeListener) {
        super.setOnValueChangedListener(changeListener);
    }
}
