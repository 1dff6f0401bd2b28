/*
 * Builds the list adapter for a set of tariff groups and picks how groups show from the list mode.
 * In UNGROUPED mode every group's tariffs are merged into a single group before the adapter is
 * created. Each call creates its own TariffModel for the adapter.
 */
package de.talnolor.tariff;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TariffSource;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tariff.filters.TariffFilterSelections;

import java.util.ArrayList;
import java.util.List;

public class TariffListBuilder {

    @NonNull
    public static TariffListAdapter build(TalnolorApp app, List<TariffGroup> tariffDistributors, TariffSource request, @Nullable TariffFilterSelections filterState, MainConfig.TariffListMode mode) {
        // AUTO_EXPAND_FIRST sets both flags and EXPANDABLE sets only expandable, so expandFirst is
        // never true without expandable; any other mode leaves both false.
        boolean expandFirst = mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
        boolean expandable = expandFirst || mode == MainConfig.TariffListMode.EXPANDABLE;

        List<TariffGroup> distributors = tariffDistributors;
        // The caller's list is left as it is: a new one-element list replaces the local reference.
        // For example, groups holding 2 and 3 tariffs become one group of 5, kept in group order.
        if (mode == MainConfig.TariffListMode.UNGROUPED) {
            List<Tariff> tariffs = new ArrayList<>();
            for(TariffGroup distributor : distributors) {
                tariffs.addAll(distributor.getTariffs());
            }
            TariffGroup aggregateDistributor = new TariffGroup(null, null, tariffs);
            distributors = new ArrayList<>();
            distributors.add(aggregateDistributor);
        }

        TariffListAdapter listAdapter = new TariffListAdapter(
                app.getContext(), distributors,
                request, filterState,
                createTariffModel(app),
                expandable, expandFirst
        );
        return listAdapter;
    }

    @NonNull
    private static TariffModel createTariffModel(TalnolorApp app) {
        // Each build gets a new model instance, so two adapters built by separate calls do not
        // share one.
        TariffModel sharedModel = new TariffModel(app);
        return sharedModel;
    }
}
