package com.op.android.util;

import java.io.Serializable;

/**
 * Text appearance a host passes to the payment screens as the extras card_text_style,
 * edit_text_style and table_cell_text_style.
 */
public class TextStyle implements Serializable {

    private final float textSize;
    private final int textColor;
    private final boolean shadow;
    private final float shadowDx;
    private final float shadowDy;
    private final String fontName;
    private final boolean bold;
    private final boolean italic;

    /**
     * @param fontName a font in the assets, without ".ttf", or null for the default font
     */
    public TextStyle(float textSize, int textColor, boolean shadow, float shadowDx, float shadowDy,
            String fontName, boolean bold, boolean italic) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.shadow = shadow;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.fontName = fontName;
        this.bold = bold;
        this.italic = italic;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
