/*
 * Fills a container with one signet view for each line of a location that belongs to a given
 * product group. populate empties the container first and then adds a row for each line returned
 * by ProductLines, so a second call on the same container replaces the earlier rows instead of
 * adding to them.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.data.Product;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.ProductLines;

public class LineItemsPopulator {

    private LayoutInflater inflater;
    private final Location2 product;
    private final int productGroup;

    public LineItemsPopulator(@NonNull Context context, @NonNull Location2 location2, int pProductGroup) {
        product = location2;
        productGroup = pProductGroup;
        inflater = LayoutInflater.from(context);
    }

    public void populate(@NonNull ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        for (Product line : ProductLines.getLines(product, productGroup, true)) {
            viewGroup.addView(createLineView(line, viewGroup));
        }
    }

    @NonNull
    private View createLineView(@NonNull Product line, @NonNull ViewGroup container) {
        // Inflating with attachToRoot false returns the item itself, so populate attaches it with
        // addView exactly once.
        View view = inflater.inflate(R.layout.haf_view_location_line_item, container, false);
        ProductSignetView signetView = view.findViewById(R.id.location_product_line_item_signet);
        signetView.setProduct(line);
        return view;
    }
}
