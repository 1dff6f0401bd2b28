/*
 * Click handler for a NumberPicker's buttons: the np__increment view passes true to a, and any
 * other view passes false.
 */
package net.simonvt.numberpicker;

import android.view.View;

class a implements View.OnClickListener {

    final NumberPicker a;

    a(NumberPicker picker) {
        this.a = picker;
    }

    @Override
    public void onClick(View v) {
        a.g();
        a.d.clearFocus();
        if (v.getId() == R.id.np__increment) {
            a.a(true);
        } else {
            a.a(false);
        }
    }
}
