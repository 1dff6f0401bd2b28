/*
 * Activity shown as a title-less dialog for picking a card expiry month and two-digit year.
 * onCreate inflates its layout and finds its views by resource name. It starts both pickers at the
 * current month and year and attaches ExpiryYearListener so the month range follows the chosen
 * year. Finally it hooks the cancel and OK buttons to their listeners. Both pickers must exist in
 * the layout under the names used here, or the casts and calls fail.
 */
package com.op.android.controls;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

import java.util.Calendar;

public class OPDialogDateExpire extends Activity {

    OPMonthPicker monthPicker;
    OPYearPicker yearPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(PaymentUtils.getResourceId(this, ResourceType.LAYOUT,"dialog_expiry_layout" ));
        monthPicker = (OPMonthPicker) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "month_picker"));
        yearPicker = (OPYearPicker) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "year_picker"));

        initPickers();

        // The listener is attached after initPickers, so the setValue calls made there do not
        // reach it.
        yearPicker.setOnValueChangedListener(new ExpiryYearListener(this));

        findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "btn_cancel")).setOnClickListener(new CancelClickListener(this));
        findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "btn_ok")).setOnClickListener(new ConfirmClickListener(this));
    }

    private void initPickers() {
        Calendar c = Calendar.getInstance();
        yearPicker.setValue(lastTwoDigits(c.get(Calendar.YEAR)));
        // The year range has step 1 and runs from the current two-digit year to 30 beyond it, so
        // in 2024 it is 24 to 54.
        yearPicker.setRange(1, lastTwoDigits(c.get(Calendar.YEAR)) + 30, lastTwoDigits(c.get(Calendar.YEAR)));

        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        monthPicker.setRange(1, 12, c.get(Calendar.MONTH) + 1);
    }

    private static int lastTwoDigits(int year) {
        String value = Integer.toString(year);
        // Keeps the last two characters of the decimal year: 2024 gives "24", which parses to 24,
        // and 2005 gives "05", which parses to 5.
        return Integer.parseInt((String) value.subSequence(value.length() - 2, value.length()));
    }

}
