/*
 * Carries a list of Product entries and a final flag; setProducts can replace the list after
 * construction, but the flag keeps its constructor value.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.model.Product;

import java.util.List;

public class PriceCodeListLoaded {

    private List<Product> products;
    private final boolean initalCall;

    public PriceCodeListLoaded(List<Product> products, boolean initalCall) {
        this.products = products;
        this.initalCall = initalCall;
    }

    public List<Product> getProducts() {
        return products;
    }

    public boolean isInitalCall() {
        return initalCall;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }


}
