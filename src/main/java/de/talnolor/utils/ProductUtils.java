package de.talnolor.utils;

public class ProductUtils {

    /**
     * @return the products of a request for a product-class bit mask; a request takes the mask as it is
     */
    public static int toProducts(int bits) {
        return bits;
    }
}
