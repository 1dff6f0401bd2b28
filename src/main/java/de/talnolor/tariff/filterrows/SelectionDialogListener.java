/*
 * Holds the pending choice of one selection dialog. It starts at the filter's current index. Item
 * taps only change this pending value; OK writes the label into the value view and reports the
 * choice to the listener, while Cancel drops it.
 */
package de.talnolor.tariff.filterrows;

import android.content.DialogInterface;
import android.widget.TextView;

import de.talnolor.tariff.filters.config.TariffFilter;

class SelectionDialogListener implements DialogInterface.OnClickListener {
    final FilterRowBuilder owner;
    private final TextView valueView;
    @SuppressWarnings("FieldCanBeLocal")
    private final CharSequence[] options;
    private final TariffFilter filter;
    private int selected;

    SelectionDialogListener(FilterRowBuilder owner, TariffFilter filter, TextView valueView, CharSequence[] options) {
        this.owner = owner;
        this.valueView = valueView;
        this.options = options;
        this.filter = filter;
        this.selected = this.owner.filterState.getSelectedIndex(this.filter);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case -1: // DialogInterface.BUTTON_POSITIVE
                valueView.setText(options[selected]);
                this.owner.listener.onFilterSelected(filter, selected);
                dialog.dismiss();
                break;
            case -2: // DialogInterface.BUTTON_NEGATIVE
                dialog.dismiss();
                break;
            // Non-negative values are the index of the tapped item. For example, tapping item 2
            // and then OK shows options[2] and calls onFilterSelected(filter, 2).
            default:
                selected = which;
                break;
        }
    }
}
