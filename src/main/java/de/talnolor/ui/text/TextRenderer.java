/*
 * Sets one anti-aliased paint from the style and uses it both to measure and to draw, so the sizes
 * from measureWidth and getLineHeight match what draw covers, each with a 2dp padding on every
 * side.
 */
package de.talnolor.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import de.talnolor.utils.DisplayUtils;

/**
 * Draws one line of text in a style, with a small padding on its background.
 */
public class TextRenderer {

    private final TextStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public TextRenderer(Context context, TextStyle style) {
        this.style = style;
        paint.setColor(style.getTextColor());
        paint.setTextSize(style.getTextSize());
        padding = DisplayUtils.dpToPx(context, 2);
    }

    public float measureWidth(CharSequence text) {
        return paint.measureText(text, 0, text.length()) + 2 * padding;
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height, plus padding above
        // and below.
        return metrics.descent - metrics.ascent + 2 * padding;
    }

    public void draw(Canvas canvas, CharSequence text, RectF rect) {
        Paint background = new Paint();
        background.setColor(style.getBackgroundColor());
        canvas.drawRect(rect, background);
        // The baseline is the top plus the padding minus the ascent, which puts the tops of the
        // glyphs at the padding edge.
        canvas.drawText(text, 0, text.length(), rect.left + padding, rect.top + padding - paint.getFontMetrics().ascent, paint);
    }
}
