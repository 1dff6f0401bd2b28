package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.sncbnmbs.R;

/**
 * The icon of products: haf_product_icons holds one per product-class bit, and the lowest bit
 * set picks it; products without one get haf_prod_default.
 */
public class ProductIcon {

    private final Context context;
    private final int products;
    private final String iconKey;

    public ProductIcon(Context context, int products) {
        this.context = context;
        this.products = products;
        this.iconKey = null;
    }

    /**
     * The icon haf_prod_&lt;key&gt;, or haf_prod_default if there is none of that name.
     */
    public ProductIcon(Context context, String iconKey) {
        this.context = context;
        this.products = 0;
        this.iconKey = iconKey;
    }

    public static ProductIcon forProductMask(Context context, int products) {
        return new ProductIcon(context, products);
    }

    public static ProductIcon create(Context context, int products) {
        return new ProductIcon(context, products);
    }

    public Drawable getDrawable() {
        return ContextCompat.getDrawable(context, getIconResId());
    }

    /**
     * @return the colour of the products' signets, from haf_product_colors by the same bit (grey
     *         for products without one)
     */
    public int getBackgroundColor() {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.haf_product_colors);
        int bit = Integer.numberOfTrailingZeros(products);
        int color = bit < colors.length() ? colors.getColor(bit, Color.GRAY) : Color.GRAY;
        colors.recycle();
        return color;
    }

    /**
     * @return the icon on the map, which is the list's icon
     */
    public Drawable getMapDrawable() {
        return getDrawable();
    }

    /**
     * @return whether the products have an icon of their own, not the default one
     */
    public boolean hasListIcon() {
        return getIconResId() != R.drawable.haf_prod_default;
    }

    public int getListIconResId() {
        return getIconResId();
    }

    public int getIconResId() {
        if (iconKey != null) {
            int resId = context.getResources().getIdentifier("haf_prod_" + iconKey, "drawable", context.getPackageName());
            return resId != 0 ? resId : R.drawable.haf_prod_default;
        }
        TypedArray icons = context.getResources().obtainTypedArray(R.array.haf_product_icons);
        int bit = Integer.numberOfTrailingZeros(products);
        int resId = bit < icons.length() ? icons.getResourceId(bit, R.drawable.haf_prod_default) : R.drawable.haf_prod_default;
        icons.recycle();
        return resId;
    }
}
