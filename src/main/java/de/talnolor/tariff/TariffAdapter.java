/*
 * Builds a text list with one row for each non-empty tariff group. The row shows that group's
 * first tariff, written by TariffModel as its name and price.
 */
package de.talnolor.tariff;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The overview of a location's fares: the first tariff of each group with its price.
 */
public class TariffAdapter extends TextListAdapter<Tariff> {

    private final TariffModel model;

    public TariffAdapter(TalnolorApp app, List<TariffGroup> groups) {
        super(app);
        this.model = new TariffModel(app);
        List<Tariff> first = new ArrayList<>();
        for (TariffGroup group : groups) {
            // Empty groups are skipped so that get(0) cannot fail. The list can therefore hold
            // fewer rows than there are groups.
            if (!group.getTariffs().isEmpty()) {
                first.add(group.getTariffs().get(0));
            }
        }
        setItems(first);
    }

    @Override
    protected CharSequence getText(Tariff tariff) {
        return model.rowText(tariff);
    }
}
