/*
 * Holds three colour values for a signet or label, fixed at construction and only read back; being
 * Serializable lets Product and LineStatus, which hold it, be serialized.
 */
package de.talnolor.data;

import java.io.Serializable;

/**
 * The colours of a signet or a label; 0 stands for unset.
 */
public class ColorSet implements Serializable {

    /**
     * Values are stored as passed, with no range check.
     */
    private final int backgroundColor;
    private final int foregroundColor;
    private final int borderColor;

    public ColorSet(int backgroundColor, int foregroundColor, int borderColor) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.borderColor = borderColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }
}
