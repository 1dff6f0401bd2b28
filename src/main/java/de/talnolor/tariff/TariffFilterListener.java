package de.talnolor.tariff;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterListener {

    /**
     * @param index the index of the chosen option among the filter's options
     */
    void onFilterSelected(TariffFilter filter, int index);
}
