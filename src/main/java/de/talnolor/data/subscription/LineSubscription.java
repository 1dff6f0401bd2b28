package de.talnolor.data.subscription;

import de.talnolor.data.Product;

/**
 * A line the user follows, to hear about its status.
 */
public class LineSubscription {

    private final Product line;

    public LineSubscription(Product line) {
        this.line = line;
    }

    public Product getLine() {
        return line;
    }
}
