/*
 * Fills a container with one inflated row per non-empty filter row of the config. A SWITCH filter
 * becomes a two-button radio group and a SELECTION filter becomes a label that opens a dialog on
 * tap. Each control first shows the option currently selected in filterState. SwitchCheckListener
 * and SelectionClickListener read filterState and listener from this builder and send changes on
 * to the listener.
 */
package de.talnolor.tariff.filterrows;

import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.tariff.TariffFilterListener;
import de.talnolor.tariff.filters.InvalidTariffFilterException;
import de.talnolor.tariff.filters.TariffFilterLabels;
import de.talnolor.tariff.filters.TariffFilterSelections;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.List;

public class FilterRowBuilder {
    private final TariffFilterConfig config;
    final TariffFilterSelections filterState;
    final TariffFilterListener listener;
    /**
     * A button's position in this array is the option index it stands for, so a SWITCH filter
     * needs exactly two options.
     */
    @IdRes
    static int[] switchIds = new int[]{
            R.id.radio_tariff_switch_1,
            R.id.radio_tariff_switch_2
    };

    public FilterRowBuilder(TariffFilterConfig config, TariffFilterSelections filterState, TariffFilterListener listener) {
        this.config = config;
        this.filterState = filterState;
        this.listener = listener;
    }

    /**
     * @return rows were created
     */
    public boolean buildRows(ViewGroup parent) {
        // Rows with no filters are skipped and do not count toward the result. A filter whose
        // appearance is neither SWITCH nor SELECTION adds nothing, but its row is still added.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        boolean atLeastOneRow = false;
        for(List<TariffFilter> rowFilters : this.config.getFilterRows()) {
            if (rowFilters.isEmpty()) {
                continue;
            }
            atLeastOneRow = true;
            ViewGroup row = (ViewGroup)inflater.inflate(R.layout.haf_tariff_filter_row, parent, false);
            for(TariffFilter filter : rowFilters) {
                switch (filter.getAppearance()) {
                    case SWITCH:
                        addSwitchFilter(inflater, row, filter);
                        break;
                    case SELECTION:
                        addSelectionFilter(inflater, row, filter);
                        break;
                }
            }
            parent.addView(row);
        }
        return atLeastOneRow;
    }

    private void addSwitchFilter(LayoutInflater inflater, ViewGroup parent, TariffFilter filter) {
        RadioGroup filterView = (RadioGroup)inflater.inflate(R.layout.haf_tariff_filter_switch, parent, false);
        parent.addView(filterView);
        // An option count other than the two switch ids throws InvalidTariffFilterException, which
        // also stops buildRows.
        if (filter.getOptions().size() != switchIds.length) {
            throw new InvalidTariffFilterException(
                    "filter " + filter.getId() + " has an invalid number of options " +
                            "for appearance SWITCH"
            );
        }
        CharSequence[] labels = TariffFilterLabels.getOptionLabels(inflater.getContext(), filter);
        for(int i=0; i < switchIds.length; i++) {
            RadioButton filterItem = filterView.findViewById(switchIds[i]);
            filterItem.setText(labels[i]);
            filterItem.setContentDescription(TariffFilterLabels.getOptionDescription(filterItem.getContext(), filter, i));
        }
        // The current option is checked before the change listener is set, so showing the initial
        // state does not report a selection. For example, index 1 checks radio_tariff_switch_2.
        filterView.check(switchIds[this.filterState.getSelectedIndex(filter)]);
        filterView.setOnCheckedChangeListener(new SwitchCheckListener(this, filter));
    }

    private void addSelectionFilter(LayoutInflater inflater, ViewGroup parent, TariffFilter filter) {
        View filterView = inflater.inflate(R.layout.haf_tariff_filter_selection, parent, false);
        parent.addView(filterView);
        TextView filterLabel = filterView.findViewById(R.id.text_tariff_filter_label);
        filterLabel.setText(TariffFilterLabels.getFilterLabel(filterLabel.getContext(), filter));
        CharSequence[] labels = TariffFilterLabels.getOptionLabels(inflater.getContext(), filter);
        TextView filterOptionLabel = filterView.findViewById(R.id.text_tariff_filter_value);
        // The value text shows the label of the selected option. The click listener gets this same
        // labels array and text view, so it can update the text after a dialog choice.
        filterOptionLabel.setText(labels[this.filterState.getSelectedIndex(filter)]);
        filterView.setOnClickListener(new SelectionClickListener(this, filter, filterOptionLabel, labels));
    }

}
