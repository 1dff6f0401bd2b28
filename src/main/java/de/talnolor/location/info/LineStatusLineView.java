/*
 * Builds one horizontal row of four child views for a product's line, in the order icon, signet,
 * info label and status label, and hands the row to a LineStatusUpdater on the UI thread. The
 * updater reads the final fields and the package-private getters. hasInfo is false when the line
 * id is null or empty. hasStatus is false when the status or its text is null or empty.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.data.Product;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AndroidUtils;

/**
 * A line in one row: its product icon (unless hidden), its signet, its line id as info, and its
 * current status. LineStatusUpdater fills the views.
 */
public class LineStatusLineView extends LinearLayout {

    final Product product;
    final boolean hideIcon;
    final ImageView iconView;
    final ProductSignetView signetView;
    final TextView infoView;
    final TextView statusView;

    public LineStatusLineView(Context context, Product product, boolean hideIcon) {
        super(context);
        this.product = product;
        this.hideIcon = hideIcon;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels, so at density 2 the row gets 16 px at the sides and 8 px above
        // and below.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        iconView = new ImageView(context);
        signetView = new ProductSignetView(context);
        infoView = label(context);
        statusView = label(context);
        addView(iconView);
        addView(signetView);
        addView(infoView);
        addView(statusView);
        // Runs only after every field is set and all four views are added, since the updater works
        // on them.
        AndroidUtils.runOnUiThread(new LineStatusUpdater(this));
    }

    private TextView label(Context context) {
        TextView label = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.LTGRAY);
        label.setBackground(background);
        // Both labels get 4 dp of inner padding left and right, and the same 4 dp as a start
        // margin that separates each from the view before it.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(padding);
        label.setLayoutParams(params);
        return label;
    }

    boolean hasInfo() {
        return !TextUtils.isEmpty(product.getLineId());
    }

    String getInfoText() {
        return product.getLineId();
    }

    int getInfoBackgroundColor() {
        return Color.LTGRAY;
    }

    int getInfoTextColor() {
        return Color.BLACK;
    }

    boolean hasStatus() {
        // The null check must come first, because getText is called on the status.
        return product.getLineStatus() != null && !TextUtils.isEmpty(product.getLineStatus().getText());
    }
}
