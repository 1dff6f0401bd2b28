/*
 * Lists a location's products by product group, one row per group with an icon, the group name and
 * that group's line signets. setProduct rebuilds the groups from a resource array and notifies the
 * list. With no groups there are no rows, and the empty view shows a no-lines message or, through
 * setProgressMode, a progress state. When AppConfig enables line expansion, a group with a named
 * line is wrapped in an ExpandView that lists its lines and reports picks to the
 * LineSelectionListener. Reads and swaps of the groups are synchronized.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.accessibility.LocationDescriptions;
import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.Product;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductIcon;
import de.talnolor.utils.ProductLines;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductLinesAdapter extends CustomListAdapter {
    private Location2 product;

    /**
     * Kept so that the empty view, which is created lazily, picks up a mode set before it existed.
     */
    private boolean progressMode = false;
    private EmptyAdapterView emptyView;

    private ProductGroups productGroups;
    private Context context;
    private LineSelectionListener lineListener;

    public ProductLinesAdapter(Context context, LineSelectionListener lineListener) {
        this.context = context;
        this.lineListener = lineListener;
    }

    @Override
    public synchronized int getItemCount() {
        if (productGroups != null) {
            return productGroups.getCount();
        }
        return 0;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        updateEmptyView();
        return emptyView;
    }

    @UiThread
    private synchronized void updateEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyAdapterView(context);
            emptyView.setText(context.getResources().getString(R.string.haf_location_no_lines));
        }
        emptyView.setProgressMode(progressMode);
    }

    @Override
    public synchronized View getItemView(int index, ViewGroup parent) {
        // A fresh row is inflated on every call, with no view reuse. Without groups, the bare
        // layout is returned.
        ViewGroup convertView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_view_location_products_line, parent, false);

        if (productGroups == null) {
            return convertView;
        }

        ImageView icon = convertView.findViewById(R.id.image_location_product);
        if (icon != null) {
            // getProducts(index) gives the group's product class mask. The same value drives the
            // icon, the line signets, the description and the expand check.
            icon.setImageDrawable(new ProductIcon(context, productGroups.getProducts(index)).getDrawable());
        }

        TextView text = convertView.findViewById(R.id.text_location_product);
        if (text != null) {
            text.setText(productGroups.getName(index));
        }

        ViewGroup lineGroup = convertView.findViewById(R.id.container_location_lines);
        if (lineGroup != null) {
            new LineItemsPopulator(context, product, productGroups.getProducts(index)).populate(lineGroup);
            lineGroup.setContentDescription(LocationDescriptions.describeLines(context, product, productGroups.getProducts(index)));
        }

        return attachExpandView(convertView, productGroups.getProducts(index));
    }

    /**
     * A line belongs to the group when all of its product class bits lie inside the group mask.
     * For example, with group mask 6, line class 4 gives 4 & 6 = 4, a match, while class 5 gives
     * 4, not a match. Stops at the first such line with a non-empty name.
     */
    private boolean hasNamedLine(int productGroup) {
        boolean hasName = false;
        for (Product line : product.getLines()) {
            if ((line.getProductClass() & productGroup) == line.getProductClass()) {
                if (line.getName() != null && line.getName().length() > 0) {
                    hasName = true;
                    break;
                }
            }
        }
        return hasName;
    }

    /**
     * The expand icon is shown, and the row made clickable, only when the group has a named line;
     * otherwise the icon is made invisible but keeps its space. In the expandable case the
     * ExpandView is returned instead of the row, and the row is handed to LineListAdapter.
     */
    private View attachExpandView(ViewGroup entry, int productGroup) {
        if (!AppConfig.getInstance().isLineExpandEnabled()) {
            return entry;
        }

        boolean hasLines = hasNamedLine(productGroup);

        View icon = entry.findViewById(R.id.image_location_expand_line);
        if (icon != null) {
            icon.setVisibility(hasLines ? View.VISIBLE : View.INVISIBLE);
            if (hasLines) {
                entry.setClickable(true);
                ViewUtils.applyClickFeedback(entry);
            }
        }


        if (hasLines) {
            ExpandView expandView = new ExpandView(context);

            // Which lines are listed depends on a non-empty line id, not on the name that
            // hasNamedLine checks.
            List<Product> lines = ProductLines.getLines(product, productGroup);
            List<Product> namedLines = new ArrayList<>();
            for (Product line : lines) {
                if (line.getLineId() != null && line.getLineId().length() > 0) {
                    namedLines.add(line);
                }
            }
            LineListAdapter adapter = new LineListAdapter(context, entry, namedLines);
            adapter.setLineSelectionListener(lineListener);
            expandView.setExpandAdapter(adapter);

            entry.setOnClickListener(new ExpandLineListener(this, expandView));
            return expandView;
        } else {
            return entry;
        }
    }

    @UiThread
    public void setProgressMode(boolean showProgress) {
        progressMode = showProgress;
        updateEmptyView();
    }

    /**
     * A null location clears the groups, so getItemCount returns 0 and the empty view is used.
     */
    public synchronized void setProduct(Location2 location2) {
        product = location2;

        if (location2 != null) {
            productGroups = new ProductGroups(context, R.array.haf_prodgroups_line_list, location2);
        } else {
            productGroups = null;
        }
        notifyDataChanged();
    }
}
