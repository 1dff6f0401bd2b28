/*
 * Turns a checked radio button into an option index and reports it to the builder's listener.
 */
package de.talnolor.tariff.filterrows;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.utils.ArrayHelper;

class SwitchCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FilterRowBuilder owner;
    final TariffFilter filter;

    SwitchCheckListener(FilterRowBuilder owner, TariffFilter filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int buttonResId) {
        // The button id's position in switchIds is the option index, so radio_tariff_switch_2
        // gives 1.
        int newOption = ArrayHelper.indexOf(FilterRowBuilder.switchIds, buttonResId);
        this.owner.listener.onFilterSelected(filter, newOption);
    }

}
