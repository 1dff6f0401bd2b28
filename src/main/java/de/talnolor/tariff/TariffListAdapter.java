package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.TariffSource;
import de.talnolor.tariff.filters.TariffFilterSelections;
import de.talnolor.ui.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the tariff list: each group's header, if it has a name, then those of its tariffs
 * that pass the selected filters. In an expandable list a header opens and closes its group.
 */
public class TariffListAdapter extends TextListAdapter<Object> {

    private final List<TariffGroup> groups;
    private final TariffFilterSelections filterState;
    private final TariffModel model;
    private final boolean expandable;

    /**
     * @param request     the connection or location the tariffs are for
     * @param filterState the selected filters, or null to show every tariff
     * @param expandFirst whether the first group starts open
     */
    public TariffListAdapter(Context context, List<TariffGroup> groups, TariffSource request, @Nullable TariffFilterSelections filterState,
            TariffModel model, boolean expandable, boolean expandFirst) {
        super(context);
        this.groups = groups;
        this.filterState = filterState;
        this.model = model;
        this.expandable = expandable;
        if (expandFirst && !groups.isEmpty()) {
            model.setExpanded(groups.get(0), true);
        }
        refresh();
    }

    /**
     * Lists the rows again, after the filters or the open groups changed.
     */
    public void refresh() {
        List<Object> rows = new ArrayList<>();
        for (TariffGroup group : groups) {
            if (group.getName() != null) {
                rows.add(group);
            }
            if (!expandable || model.isExpanded(group)) {
                for (Tariff tariff : group.getTariffs()) {
                    if (filterState == null || filterState.matchesTariff(tariff)) {
                        rows.add(tariff);
                    }
                }
            }
        }
        setItems(rows);
    }

    @Override
    protected CharSequence getText(Object item) {
        if (item instanceof TariffGroup) {
            TariffGroup group = (TariffGroup) item;
            return group.getDescription() != null ? group.getName() + "\n" + group.getDescription() : group.getName();
        }
        return model.rowText((Tariff) item);
    }

    @Override
    public View getItemView(int index, ViewGroup parent) {
        final View row = super.getItemView(index, parent);
        if (expandable && row.getTag() instanceof TariffGroup) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TariffGroup group = (TariffGroup) row.getTag();
                    model.setExpanded(group, !model.isExpanded(group));
                    refresh();
                }
            });
        }
        return row;
    }
}
