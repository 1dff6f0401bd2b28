/*
 * Keeps the expiry dialog's month picker from offering months that have already passed. When the
 * chosen two-digit year equals the current year, months before the current one are cut off. Any
 * other year allows all twelve.
 */
package com.op.android.controls;

import java.util.Calendar;

class ExpiryYearListener implements OnValueChangedListener {

    private final OPDialogDateExpire dialog;

    ExpiryYearListener(OPDialogDateExpire dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("unused")
    @Override
    public void onValueChanged(OPNumberPicker picker, int oldValue, int newValue) {
        Calendar c = Calendar.getInstance();
        // the year picker holds only the last two digits of the year
        if (dialog.yearPicker.getValue() == c.get(Calendar.YEAR) % 100) {
            // setRange takes step, max and min, so this makes the current month the minimum.
            // Calendar.MONTH counts from 0, so April gives 3 + 1 = 4, and a chosen month below 4
            // is raised to 4.
            dialog.monthPicker.setRange(1, 12, c.get(Calendar.MONTH) + 1);
            if (dialog.monthPicker.getValue() < c.get(Calendar.MONTH) + 1) {
                dialog.monthPicker.setValue(c.get(Calendar.MONTH) + 1);
            }
        } else {
            dialog.monthPicker.setRange(1, 12, 1);
        }
    }
}
