package de.talnolor.utils;

import de.talnolor.data.Location2;
import de.talnolor.data.Product;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lines of a location within a product group: a line belongs to a group when all its class
 * bits lie inside the group's mask (a class of 0 belongs to every group).
 */
public final class ProductLines {

    private ProductLines() {
    }

    public static List<Product> getLines(Location2 location, int productGroup) {
        return getLines(location, productGroup, false);
    }

    /**
     * @param distinct true to keep only the first line of each name
     */
    public static List<Product> getLines(Location2 location, int productGroup, boolean distinct) {
        List<Product> lines = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Product line : location.getLines()) {
            if ((line.getProductClass() & productGroup) == line.getProductClass() && (!distinct || names.add(line.getName()))) {
                lines.add(line);
            }
        }
        return lines;
    }
}
