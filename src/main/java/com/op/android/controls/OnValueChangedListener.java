package com.op.android.controls;

/**
 * Interface for classes that respond to change in number picker state
 *
 */

public interface OnValueChangedListener {
    /**
     * Notifies the listener, that the value has changed.
     * @param picker
     * the picker whose value changed
     * @param oldVal
     * the old value
     * @param newVal
     * the new value
     */
    void onValueChanged(OPNumberPicker picker, int oldVal, int newVal);
}
