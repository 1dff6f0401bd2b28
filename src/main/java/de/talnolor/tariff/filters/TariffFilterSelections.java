/*
 * Keeps the chosen option id for each configured filter, keyed by filter id. The constructor fills
 * a choice for every filter from stored defaults or config defaults, and is meant for a worker
 * thread. Changes made through setSelectedIndex are written back to the store for filters marked
 * as stored defaults. matchesTariff then checks a tariff against all current choices.
 */
package de.talnolor.tariff.filters;

import android.support.annotation.WorkerThread;

import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;
import de.talnolor.tariff.Tariff;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TariffFilterSelections {
    private final Map<String, String> selections = new HashMap<>();
    private final KeyValueStore defaults = StorageProvider.getStore("tariff_filter_defaults");

    @WorkerThread
    public TariffFilterSelections(TariffFilterConfig filterConfig) {
        for(List<TariffFilter> filterRow : filterConfig.getFilterRows()) {
            for(TariffFilter filter : filterRow) {
                String selectedOption = resolveDefault(filter);
                this.selections.put(filter.getId(), selectedOption);
            }
        }
    }

    /**
     * The first valid option wins: a stored value, if the filter keeps stored defaults, then the
     * configured default, then the first option. For example, a stored "B" that is no longer an
     * option and a valid default "A" give "A". Options must not be empty.
     */
    private String resolveDefault(TariffFilter filter) {
        if (filter.isStoredAsDefault()) {
            String selectedOption = this.defaults.get(filter.getId());
            if (filter.getOptions().contains(selectedOption)) {
                return selectedOption;
            }
        }
        String selectedOption = filter.getDefaultOption();
        if (filter.getOptions().contains(selectedOption)) {
            return selectedOption;
        } else {
            return filter.getOptions().get(0);
        }
    }

    public int getSelectedIndex(TariffFilter filter) {
        // Gives -1 when no stored choice equals an option, for example for a filter that was not
        // in the constructor's config.
        return filter.getOptions().indexOf(this.selections.get(filter.getId()));
    }

    public void setSelectedIndex(TariffFilter filter, int indexOption) {
        // indexOption must be a valid index into the filter's options; the store is updated only
        // for filters marked as stored defaults.
        String selectedOption = filter.getOptions().get(indexOption);
        this.selections.put(filter.getId(), selectedOption);
        if (filter.isStoredAsDefault()) {
            this.defaults.put(filter.getId(), selectedOption);
        }
    }

    /**
     * A tariff is rejected only when it lists non-empty values for a selected filter and none of
     * them equals the choice. A missing or empty list means the filter does not restrict that
     * tariff. For example, class=first against a tariff listing class=[second] gives false.
     */
    public boolean matchesTariff(Tariff tariff) {
        for(Map.Entry<String, String> selection : this.selections.entrySet()) {
            String key = selection.getKey();
            String selectedValue = selection.getValue();
            List<String> validValues = tariff.getFilterValues().get(key);
            if (validValues == null || validValues.isEmpty()) {
                continue;
            }
            if (!validValues.contains(selectedValue)) {
                return false;
            }
        }
        return true;
    }

}
