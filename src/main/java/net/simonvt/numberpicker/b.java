/*
 * Long-click handler for a NumberPicker: np__increment calls a(true, 0L), other views call
 * a(false, 0L); returning true consumes the long click.
 */
package net.simonvt.numberpicker;

import android.view.View;

class b implements View.OnLongClickListener {

    final NumberPicker a;

    b(NumberPicker picker) {
        this.a = picker;
    }

    @Override
    public boolean onLongClick(View v) {
        a.g();
        a.d.clearFocus();
        if (v.getId() == R.id.np__increment) {
            a.a(true, 0L);
        } else {
            a.a(false, 0L);
        }
        return true;
    }
}
