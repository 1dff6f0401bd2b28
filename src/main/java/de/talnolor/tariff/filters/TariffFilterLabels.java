/*
 * Looks up display strings for filters by building resource names from the filter id and option
 * ids, with the whole name lowercased. For example, filter "Class" with option "FIRST" looks for
 * haf_tariff_filter_option_label_class_first. A missing option label falls back to the raw option
 * id, and a missing filter label falls back to the filter id.
 */
package de.talnolor.tariff.filters;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.utils.ResourceUtils;

import java.util.List;

public class TariffFilterLabels {

    public static CharSequence[] getOptionLabels(Context context, TariffFilter filter) {
        // The array matches options in order, so labels[i] is the label for option index i as used
        // by getSelectedIndex.
        CharSequence[] labels = new CharSequence[filter.getOptions().size()];
        List<String> options = filter.getOptions();
        for(int i=0; i<options.size(); i++) {
            String id = options.get(i);
            CharSequence label = ResourceUtils.getStringByName(
                    context,
                    String.format(
                        "haf_tariff_filter_option_label_%s_%s", filter.getId(), id).toLowerCase(),
                        id
            );
            labels[i] = label;
        }
        return labels;
    }

    @Nullable
    public static CharSequence getOptionDescription(Context context, TariffFilter filter, int optionIndex) {
        String resId = String.format(
                "haf_tariff_filter_option_desc_%s_%s",
                filter.getId(), filter.getOptions().get(optionIndex)
        ).toLowerCase();
        // Uses the optional lookup, so an option without a description resource returns no text
        // and does not fall back to the option id.
        return ResourceUtils.getOptionalStringByName(context, resId, -1);
    }

    public static CharSequence getFilterLabel(Context context, TariffFilter filter) {
        String resId = String.format(
                "haf_tariff_filter_label_%s",
                filter.getId()
        ).toLowerCase();
        return ResourceUtils.getStringByName(context, resId, filter.getId());
    }

}
