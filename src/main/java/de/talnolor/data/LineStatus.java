package de.talnolor.data;

import java.io.Serializable;

/**
 * What is currently wrong on a line, as text, with the colours to show it in (null for the
 * label's own).
 */
public class LineStatus implements Serializable {

    private final String text;
    private final ColorSet colors;

    public LineStatus(String text, ColorSet colors) {
        this.text = text;
        this.colors = colors;
    }

    public String getText() {
        return text;
    }

    public ColorSet getColors() {
        return colors;
    }
}
