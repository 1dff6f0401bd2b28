/*
 * Drives the long-press auto-repeat of a number picker. Each run steps the picker's value once,
 * wrapping to the other end at a limit, and then reposts itself after the picker's repeat delay.
 * It stops as soon as neither the incrementing nor the decrementing flag is set.
 */
package com.op.android.controls;

class AutoRepeatRunnable implements Runnable {

    private final OPNumberPicker picker;

    AutoRepeatRunnable(OPNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.incrementing) {
            if (picker.value < picker.maxValue) {
                picker.setValue(picker.value + picker.step);
            } else {
                picker.setValue(picker.minValue);
            }
            // Reposting only while a flag is set is what ends the loop: once the button's release
            // clears the flag, the next run does nothing and schedules nothing.
            picker.handler.postDelayed(this, picker.repeatDelay);
        } else if (picker.decrementing) {
            if (picker.value > picker.minValue) {
                picker.setValue(picker.value - picker.step);
            } else {
                picker.setValue(picker.maxValue);
            }
            picker.handler.postDelayed(this, picker.repeatDelay);
        }
    }
}
