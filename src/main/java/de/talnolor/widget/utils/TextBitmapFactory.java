/*
 * Renders text in the given style into a bitmap sized to its measured width and the style's line
 * height, each rounded to whole pixels.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import de.talnolor.ui.text.TextRenderer;
import de.talnolor.ui.text.TextStyle;

public class TextBitmapFactory {

    public static Bitmap createTextBitmap(Context context, TextStyle style, CharSequence text) {
        TextRenderer textRenderer = new TextRenderer(context, style);

        final int desiredWidth = Math.round(textRenderer.measureWidth(text));
        final int desiredHeight = Math.round(textRenderer.getLineHeight());

        RectF rect = new RectF(0, 0, desiredWidth, desiredHeight);
        // Bitmap.createBitmap throws IllegalArgumentException when a rounded size is 0, for
        // example for text measuring under half a pixel wide.
        Bitmap textBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        textRenderer.draw(canvas, text, rect);

        return textBitmap;
    }

}
