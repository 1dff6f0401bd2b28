/*
 * Inflates the passenger-count dialog layout and configures its number wheel for 1 to 6
 * passengers, starting at the given count.
 */
package be.ralvorio.ilisa.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import be.ralvorio.ilisa.R;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPassengerPicker {
    public static View getPassengerNumberPickerLayout(Context context, int passengernumber) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_numberpicker_passenger, null, false);
        NumberPicker numberPicker1 = (NumberPicker) view.findViewById(R.id.numberPicker);
        numberPicker1.setMaxValue(6);
        numberPicker1.setMinValue(1);
        numberPicker1.setFocusable(true);
        numberPicker1.setFocusableInTouchMode(true);
        // The starting value is applied only after the 1..6 range is set.
        numberPicker1.setValue(passengernumber);
        return view;
    }
}
