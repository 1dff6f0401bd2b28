/*
 * Number picker for the expiry month. It is fixed to step 1 over 1 to 12, with setRange's
 * arguments in step, max, min order, and it shows its value as soon as it is built.
 */
package com.op.android.controls;

import android.content.Context;
import android.util.AttributeSet;

class OPMonthPicker extends OPNumberPicker {

    public OPMonthPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPMonthPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRange(1, 12, 1);
        updateText();
    }
}
