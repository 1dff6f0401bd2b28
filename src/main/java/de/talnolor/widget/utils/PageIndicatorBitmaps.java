/*
 * Draws the page-indicator dots as square ARGB_8888 bitmaps, each holding one filled, anti-aliased
 * circle of the configured diameter. The two public methods differ only in the colour resource
 * they pass to createIndicator. Each call allocates a new bitmap.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import de.talnolor.widget.nearbydepartures.R;

public class PageIndicatorBitmaps {

    public static Bitmap createPageColorIndicator(Context context) {
        return createIndicator(context, R.color.haf_home_module_indicator_pagecolor);
    }

    public static Bitmap createFillColorIndicator(Context context) {
        return createIndicator(context, R.color.haf_home_module_indicator_fillcolor);
    }

    private static Bitmap createIndicator(Context context, @ColorRes int colorRes) {
        final int diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_indicator_diameter);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, colorRes));

        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Integer division happens before the float conversion, so a 9 px diameter gives a centre
        // and radius of 4.0.
        float cxcy = diameter / 2;
        canvas.drawCircle(cxcy, cxcy, cxcy, paint);
        return bitmap;
    }
}
