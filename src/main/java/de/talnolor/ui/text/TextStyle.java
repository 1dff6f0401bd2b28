package de.talnolor.ui.text;

/**
 * How a text is drawn: its colour and size (px) on a background colour.
 */
public class TextStyle {

    private final int textColor;
    private final int backgroundColor;
    private final float textSize;

    public TextStyle(int textColor, int backgroundColor, float textSize) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
