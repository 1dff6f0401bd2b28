/*
 * Copies a product's look onto a LineStatusLineView's child views when run: the icon, the signet
 * colors, the info badge and the line status badge. It reads the product, the hideIcon flag and
 * the child views straight from the view's fields. Each child view is skipped when it is null, so
 * layouts without some of them still work. Colors come from the product's own ColorSet, with
 * fallbacks for values of 0.
 */
package de.talnolor.location.info;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ColorSet;
import de.talnolor.utils.ProductIcon;

class LineStatusUpdater implements Runnable {
    final LineStatusLineView view;

    LineStatusUpdater(LineStatusLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ProductIcon icon = ProductIcon.create(view.getContext(), view.product.getProductClass());

        if (!view.hideIcon && view.iconView != null) {
            view.iconView.setImageDrawable(icon.getDrawable());
        }
        if (view.iconView != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            view.iconView.setVisibility(view.hideIcon ? View.INVISIBLE : View.VISIBLE);
        }

        if (view.signetView != null) {
            ColorSet color = view.product.getColors();

            // A color of 0 counts as unset. The background then falls back to the product class
            // icon's background color, and the foreground to the signet text color resource. For
            // example, a ColorSet with background 0 and a foreground set uses the icon background
            // with its own foreground.
            int bg = 0;
            if ((color != null) && (color.getBackgroundColor() != 0)) {
                bg = color.getBackgroundColor();
            } else {
                bg = ProductIcon.create(view.getContext(), view.product.getProductClass()).getBackgroundColor();
            }

            int fg = 0;
            if ((color != null) && (color.getForegroundColor() != 0)) {
                fg = color.getForegroundColor();
            } else {
                fg = ContextCompat.getColor(view.getContext(), R.color.haf_product_signet_text);
            }

            // The border has no fallback: without a ColorSet it stays 0, and otherwise the set's
            // border color is used as given, 0 included.
            int stroke = 0;
            if ((color != null)) {
                stroke = color.getBorderColor();
            }

            view.signetView.setProduct(view.product);
            view.signetView.setColors(bg, fg, stroke);
        }


        if (view.infoView != null) {
            if (view.hasInfo()) {

                view.infoView.setText(view.getInfoText());
                view.infoView.setVisibility(View.VISIBLE);
                // SRC_ATOP tints the badge's existing background drawable with the info color
                // while keeping the drawable's shape.
                view.infoView.getBackground().setColorFilter(view.getInfoBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                view.infoView.setTextColor(view.getInfoTextColor());
            } else {
                view.infoView.setVisibility(View.GONE);
            }
        }

        if (view.statusView != null) {
            if (view.hasStatus()) {
                ColorSet color = view.product.getLineStatus().getColors();
                if (color != null) {
                    view.statusView.getBackground().setColorFilter(color.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                    view.statusView.setTextColor(color.getForegroundColor());
                }
                view.statusView.setText(view.product.getLineStatus().getText());
                view.statusView.setVisibility(View.VISIBLE);
            } else {
                // The status slot keeps its space when empty (INVISIBLE), unlike the info view,
                // which is removed with GONE.
                view.statusView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
