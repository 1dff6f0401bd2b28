package de.talnolor.accessibility;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.data.Product;
import de.talnolor.utils.ProductLines;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen reader says for parts of a location.
 */
public final class LocationDescriptions {

    private LocationDescriptions() {
    }

    /**
     * @return the names of the location's lines in the product group
     */
    public static String describeLines(Context context, Location2 location, int productGroup) {
        List<String> names = new ArrayList<>();
        for (Product line : ProductLines.getLines(location, productGroup, true)) {
            names.add(line.getName());
        }
        return context.getString(R.string.haf_descr_location_lines, TextUtils.join(", ", names));
    }
}
