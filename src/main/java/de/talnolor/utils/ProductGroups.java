package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.List;

/**
 * The product groups that an int-array resource lists by their index into haf_prodgroup_names
 * and haf_prodgroup_bitfields. A group's products are its product-class bits, and filtering for
 * the group keeps those bits.
 */
public class ProductGroups {

    private final String[] names;
    private final int[] bits;

    public ProductGroups(Context context, int arrayRes) {
        Resources resources = context.getResources();
        int[] groups = resources.getIntArray(arrayRes);
        String[] allNames = resources.getStringArray(R.array.haf_prodgroup_names);
        int[] allBits = resources.getIntArray(R.array.haf_prodgroup_bitfields);
        names = new String[groups.length];
        bits = new int[groups.length];
        for (int i = 0; i < groups.length; i++) {
            names[i] = allNames[groups[i]];
            bits[i] = allBits[groups[i]];
        }
    }

    /**
     * The groups of the resource that the location has lines in.
     */
    public ProductGroups(Context context, int arrayRes, Location2 location) {
        this(new ProductGroups(context, arrayRes), location);
    }

    private ProductGroups(ProductGroups all, Location2 location) {
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < all.getCount(); i++) {
            if (!ProductLines.getLines(location, all.bits[i]).isEmpty()) {
                kept.add(i);
            }
        }
        names = new String[kept.size()];
        bits = new int[kept.size()];
        for (int i = 0; i < kept.size(); i++) {
            names[i] = all.names[kept.get(i)];
            bits[i] = all.bits[kept.get(i)];
        }
    }

    public int getCount() {
        return names.length;
    }

    public String getName(int index) {
        return names[index];
    }

    public int getProducts(int index) {
        return bits[index];
    }

    public int getFilter(int index) {
        return bits[index];
    }
}
