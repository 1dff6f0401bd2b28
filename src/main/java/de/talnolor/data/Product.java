package de.talnolor.data;

import java.io.Serializable;

/**
 * A line that serves a location, e.g. "IC" of product class 1, with its signet colours and its
 * current status.
 */
public class Product implements Serializable {

    private final String name;
    private final int productClass;
    private final String lineId;
    private final ColorSet colors;
    private final LineStatus lineStatus;

    /**
     * @param colors     the signet's colours, or null for the product class's own
     * @param lineStatus the line's status, or null if it runs as planned
     */
    public Product(String name, int productClass, String lineId, ColorSet colors, LineStatus lineStatus) {
        this.name = name;
        this.productClass = productClass;
        this.lineId = lineId;
        this.colors = colors;
        this.lineStatus = lineStatus;
    }

    public String getName() {
        return name;
    }

    public int getProductClass() {
        return productClass;
    }

    public String getLineId() {
        return lineId;
    }

    public ColorSet getColors() {
        return colors;
    }

    public LineStatus getLineStatus() {
        return lineStatus;
    }
}
