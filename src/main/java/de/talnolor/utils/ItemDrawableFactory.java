/*
 * Draws a new bitmap on each call: a 48 dp circle in a fixed colour fills the square, and the
 * name's first character, upper-cased in the device locale, is centred on it in white. A null or
 * empty name leaves the plain circle.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.data.takemethere.TakeMeThereItem;

import java.util.Locale;

/**
 * Draws a take-me-there item's icon: the first letter of its name on a filled circle.
 */
public class ItemDrawableFactory {

    private static final int SIZE_DP = 48;
    private static final int BACKGROUND = 0xFF1A4D8F;

    private final Context context;

    public ItemDrawableFactory(Context context) {
        this.context = context;
    }

    public Drawable create(TakeMeThereItem item) {
        int size = DisplayUtils.dpToPx(context, SIZE_DP);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BACKGROUND);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        String name = item.getName();
        if (name != null && !name.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // drawText draws on the baseline and ascent is negative, so shifting the centre by
            // half of descent plus ascent centres the glyphs vertically, e.g. size 96, ascent -40
            // and descent 10 give 48 + 15 = 63.
            float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(name.substring(0, 1).toUpperCase(Locale.getDefault()), size / 2f, baseline, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
