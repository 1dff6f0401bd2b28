/*
 * Opens a single-choice dialog for a SELECTION filter when its row is tapped. The dialog is titled
 * with the filter's label and lists the given option labels. Every tap creates a new
 * SelectionDialogListener, which handles item taps and both buttons.
 */
package de.talnolor.tariff.filterrows;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.tariff.filters.TariffFilterLabels;
import de.talnolor.tariff.filters.config.TariffFilter;

class SelectionClickListener implements View.OnClickListener {
    final FilterRowBuilder owner;
    final TariffFilter filter;
    final CharSequence[] options;
    final TextView valueView;

    SelectionClickListener(FilterRowBuilder owner, TariffFilter filter, TextView valueView, CharSequence[] options) {
        this.owner = owner;
        this.filter = filter;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // The selection is read at tap time, so the dialog preselects the latest value and not the
        // one from when the row was built.
        int selected = owner.filterState.getSelectedIndex(filter);
        SelectionDialogListener dialogListener = new SelectionDialogListener(owner, filter, valueView, options);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext())
                .setTitle(TariffFilterLabels.getFilterLabel(v.getContext(), filter))
                .setSingleChoiceItems(options, selected, dialogListener)
                .setPositiveButton(R.string.haf_ok, dialogListener)
                .setNegativeButton(R.string.haf_cancel, dialogListener)
                ;
        dialogBuilder.show();
    }

}
