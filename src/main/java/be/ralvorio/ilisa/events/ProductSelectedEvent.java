/*
 * Holds the one MilanProducts entry passed to the constructor; no method here changes it
 * afterwards.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanProducts;

public class ProductSelectedEvent {

    private MilanProducts product;

    public ProductSelectedEvent(MilanProducts product) {
        this.product = product;
    }

    public MilanProducts getProduct() {
        return product;
    }
}
