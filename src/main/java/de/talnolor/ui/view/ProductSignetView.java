/*
 * Shows a line's name as a rounded, coloured label. setProduct takes the colours from the
 * product's colour set or, without one, the product class icon's background with a fixed text
 * colour and no border; setColors then builds the background shape and sets the text colour.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ColorSet;
import de.talnolor.data.Product;
import de.talnolor.utils.ProductIcon;

/**
 * A line's signet: its name on the line's colour (the product class's colour if the line has
 * none), with an optional border.
 */
public class ProductSignetView extends TextView {

    public ProductSignetView(Context context) {
        this(context, null);
    }

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base padding is 4 dp in pixels, e.g. 8 px at density 2, which gives 16 px left and
        // right and 4 px top and bottom.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
    }

    public void setProduct(Product product) {
        setText(product.getName());
        ColorSet colors = product.getColors();
        if (colors != null) {
            setColors(colors.getBackgroundColor(), colors.getForegroundColor(), colors.getBorderColor());
        } else {
            setColors(ProductIcon.create(getContext(), product.getProductClass()).getBackgroundColor(),
                    ContextCompat.getColor(getContext(), R.color.haf_product_signet_text), 0);
        }
    }

    /**
     * @param border the border's colour, 0 for none
     */
    public void setColors(int background, int foreground, int border) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // A stroke one dp wide is added only for a non-zero colour, so a border colour of exactly
        // 0 cannot be drawn.
        if (border != 0) {
            shape.setStroke((int) getResources().getDisplayMetrics().density, border);
        }
        setBackground(shape);
        setTextColor(foreground);
    }
}
